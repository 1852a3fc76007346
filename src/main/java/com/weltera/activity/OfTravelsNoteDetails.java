/*
 * Shows one travel note, selected by the infoId extra. init posts a request through Event, and the
 * note comes back as a GetTravelNoteRsp on the main thread through EventBus. It fills the title,
 * cover, author and picture count, loads the detail page into the WebView and clears mistake.
 * Until then mistake is true, and the submit, collect, comment, share and picture handlers do
 * nothing. Collecting switches between the add and delete calls, keeping the collection id in
 * Contents.collects. Vertical flings on the scroll view show or hide the comment bar, and the
 * scroll position drives the progress bar in proportion to the cover image height.
 */
package com.weltera.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltera.R;
import com.weltera.app.BaseActivity;
import com.weltera.cfg.Config;
import com.weltera.data.model.QueryTravelNote;
import com.weltera.data.rsp.AddCollectionRsp;
import com.weltera.data.rsp.BaseRsp;
import com.weltera.data.rsp.GetTravelNoteRsp;
import com.weltera.eventbus.Event;
import com.weltera.imagepaper.ImagePagerActivity;
import com.weltera.net.ApiClient;
import com.weltera.utils.ContentTask;
import com.weltera.utils.Contents;
import com.weltera.utils.OfUmengUtil;
import com.weltera.utils.Utils;
import com.byl.testemoji.util.EmojiUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.ObservableScrollView;
import de.hdodenhof.circleimageview.ScrollViewListener;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@EActivity(R.layout.activity_travernote_details)
public class OfTravelsNoteDetails extends BaseActivity implements View.OnClickListener,View.OnTouchListener,GestureDetector.OnGestureListener,
													ScrollViewListener {

	@ViewById(R.id.detail_pic)  ImageView pic;
	@ViewById(R.id.detail_title) TextView title;
	@ViewById(R.id.detail_logo) ImageView logo;
	@ViewById(R.id.detail_name) TextView name;
	@ViewById(R.id.detail_webview) WebView wv;
	@ViewById ImageView collect;
	@ViewById TextView commenttv;
	@ViewById TextView news_adNum;
	@ViewById EditText edittext;
	@ViewById RelativeLayout submit;
	@ViewById(R.id.main) LinearLayout bottom;
	@ViewById(R.id.progress) ProgressBar progress;
	@ViewById(R.id.detail_sv) ObservableScrollView sv;
	@Extra("infoId") String infoId;		//游览笔记Id
	/**
	 * Receives the scroll view's touches through onTouch; of its callbacks only onFling does any
	 * work.
	 */
	private GestureDetector detector = new GestureDetector(this);
	private Animation fadein;
	private Animation fadeout;
	/**
	 * With a minimum distance of 1 and a minimum velocity of 0, any fling that moves more than one
	 * pixel vertically counts.
	 */
	private float FLING_MIN_DISTANCE = 1;
	private float FLING_MIN_VELOCITY = 0;
	private MotionEvent mLastOnDownEvent = null;
	/**
	 * Starts empty, so detail_pic opens nothing until a note has been split into picture URLs.
	 */
	private String[] pictures={};
	private boolean iscollect = false;
	private boolean isrefresh = false;
	/**
	 * Stays true until onEventMainThread has filled note, and every click handler checks it first.
	 */
	private boolean mistake=true;
	/**
	 * Holds the cover image height, set when the window gains focus and used as the divisor in
	 * onScrollChanged.
	 */
	private int buyLayoutTop;
	private String collectId;		//添加收藏成功后的id
	private QueryTravelNote note;
	/**
	 * Images are cached on disk only and decoded as RGB_565 with integer subsampling, which keeps
	 * memory use low for large photos.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	  .cacheInMemory(false).cacheOnDisk(true)
	  .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

	  
	  
		@Click void submit(){
			//评论
			if(!mistake){
				// Emoji are stripped before sending; a user who is not logged in is sent to login,
				// and a blank comment does nothing.
				String comment = EmojiUtil.filterEmoji(edittext.getText().toString());
				if(!Contents.user.islogin){
					startActivity(new Intent(OfTravelsNoteDetails.this, OfLoginActivity_.class));
				}else if(comment.trim().equals("")){
				}else{
					ApiClient.addComment(infoId, Contents.user.id,comment,Contents.user.key,this,new ApiClient.ClientCallback(){

						@Override
						public void onStart() {
							
						}

						@Override
						public void onSuccess(Object data) {
							// The box is cleared only on success, while Utils.keyboard below runs
							// as soon as the request is started, before any reply.
							edittext.setText("");
						}

						@Override
						public void onFailure(String msg) {
							
						}
						
					});
					Utils.keyboard(edittext);
				}
				
			}
			
		}
		
	  @Click void back(){
		  finish();
	  }
	  
	  @Click void collect(){
		  if(!mistake){
			  if(!Contents.user.islogin){
				  startActivity(new Intent(this,OfLoginActivity_.class));
			  }else{
				  if(!iscollect){
					  ApiClient.addCollection(Contents.user.id,Contents.user.key,infoId,this,new ApiClient.ClientCallback(){

							@Override
							public void onStart() {
								
							}

							@Override
							public void onSuccess(Object data) {
								AddCollectionRsp rsp = (AddCollectionRsp) data;
							   // A reply saying the note is already collected is treated like a
							   // success, so the icon and the local record match the server again.
							   if(rsp.code.equals("0")||rsp.msg.equals("内容已收藏")){
								    iscollect = true;
								    collect.setImageResource(R.drawable.icon_collect_select);
									collectId = rsp.collection.getId();
									// The id is stored under infoId, and the delete branch reads
									// it back from there.
									Contents.collects.put(infoId,collectId);
									Utils.addCollect(getApplicationContext());
									// Receives both the state the screen opened with (isrefresh)
									// and the current one.
									Utils.isrefresh(isrefresh,iscollect,OfTravelsNoteDetails.this);
								}
							}

							@Override
							public void onFailure(String msg) {
								
							}
							
						});
				  }else{
					  // Deletes by the collection id stored for this note in Contents.collects.
					  ApiClient.deleteCollection(this,Contents.user.id,Contents.user.key
							  ,Contents.collects.get(infoId).toString(),new ApiClient.ClientCallback(){

								@Override
								public void onStart() {
									
								}

								@Override
								public void onSuccess(Object data) {
									BaseRsp baseRsp=(BaseRsp) data;
									if(baseRsp.code.equals("0")){
										iscollect = false;
										collect.setImageResource(R.drawable.icon_collect);
										Utils.removeCollectByName(infoId,getApplicationContext());
										Utils.isrefresh(isrefresh,iscollect,OfTravelsNoteDetails.this);
									}
								}

								@Override
								public void onFailure(String msg) {
									
								}
								
							});
				  }
			  }
		  }
	  }
	  
	  @Click void comment(){
		  if(!mistake){
		  	Intent intent = new Intent(OfTravelsNoteDetails.this, OfCommentActivity_.class);
		  	intent.putExtra("infoId",infoId);
		  	startActivity(intent);
		  }
	  }
	  
	  @Click void share(){
		  if(!mistake){
		 // 添加要移除的平台
			OfUmengUtil.getController().getConfig().removePlatform( SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);
			pic.buildDrawingCache();
			// The cover's drawing cache supplies the share image; if none is available yet, the
			// app icon is decoded instead.
			Bitmap bitmap = pic.getDrawingCache();
			if(bitmap==null){
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
			}
			OfUmengUtil.setShareContent(this,note.title, note.share, bitmap);
			OfUmengUtil.getController().openShare(this, false);
		  } 
	  }
	  
	  @Click void detail_pic(){
		  if(!mistake){
		  ArrayList<String> imguri= new ArrayList<String>();
			if (pictures != null && pictures.length > 0) {
				for (int j = 0; j < pictures.length; j++) {
					imguri.add(pictures[j]);
				}
				Intent intent = new Intent(this, ImagePagerActivity.class);
				// The pager counts from 1, so index 1 opens it at the first picture.
				intent.putExtra("image_index", 1);
				intent.putStringArrayListExtra("image_urls", imguri);
				startActivity(intent);
			}
		  }
	  }

	@Override
	public void onClick(View arg0) {
		
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	@AfterViews void init(){
		// Loads both fade animations once, for onFling to reuse; the comment bar starts hidden and
		// only a downward fling shows it.
		fadein = AnimationUtils.loadAnimation(this, R.anim.fade_in);
	    fadeout = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		sv.setOnTouchListener(this);
		sv.setScrollViewListener(this);
		bottom.setVisibility(View.GONE);
		Event.postTravelsDetail(infoId, this);
		
		iscollect = Utils.existCollect(infoId);
		// Both flags come from the same local lookup, so isrefresh keeps the state the screen
		// opened with while iscollect follows later changes.
		isrefresh = Utils.existCollect(infoId);
		OfUmengUtil.initShared(this);
		// An empty QueryTravelNote fills note until the reply replaces it.
		note = new QueryTravelNote();
		if(iscollect){
			collect.setImageResource(R.drawable.icon_collect_select);
		}else{
			collect.setImageResource(R.drawable.icon_collect);
		}
		
		edittext.addTextChangedListener(new TextWatcher(){
			 
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// This sets "send" on every change, and afterTextChanged then switches back to
				// "comment" when the box becomes empty, so only an empty box shows "comment".
				commenttv.setText("发送");
				commenttv.setBackgroundColor(getResources().getColor(R.color.bg_back));
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				if(edittext.getText().length()>0){
					commenttv.setText("发送");
					commenttv.setBackgroundColor(getResources().getColor(R.color.bg_back));
				}else{
					commenttv.setText("评论");
					commenttv.setBackgroundColor(getResources().getColor(R.color.transparent));
				}
				
			}
		});
	}
	
	
	/**
	 * A reply whose travel is null is ignored, leaving mistake true and every action disabled.
	 */
	public void onEventMainThread(GetTravelNoteRsp event){
		if(event.travel!=null){
			
			note = event.travel;
			
			title.setText(note.title);
			// The comma-separated list gives the cover and the count shown, e.g. "a.jpg,b.jpg"
			// shows a.jpg and the count 2.
			pictures = note.pictures.split(",");
	        ImageLoader.getInstance().displayImage(pictures[0],pic,options);
	        // The avatar URL is the header with the size suffix from Utils.imgsize appended.
	        ImageLoader.getInstance().displayImage(note.header + Utils.imgsize(this), logo,options);
	        Utils.setWebSeting(wv, this);
	        ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("aid","1734"));
			// On KitKat (API 19) and later, the page is fetched through ContentTask with the aid
			// pair; older versions load the URL directly without that pair.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
				new ContentTask(wv, nvps, Config.BASE_API + note.details).execute();
			}else{
				wv.loadUrl(Config.BASE_API + note.details);
			}
	    	if(note.nick!=null){
	    	    name.setText(note.nick);
	    	}
	    	news_adNum.setText(pictures.length+"");
	    	mistake=false;
		}
	}


	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		// The detector callbacks here all return false, so the scroll view still handles the touch
		// and scrolls normally.
		return detector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		 // Falls back to the last stored down event when e1 is missing, and gives up if there is
		 // still none.
		 if (e1 == null) e1 = mLastOnDownEvent;
		    if (e1 == null || e2 == null) return false;
		    // The start Y minus the end Y is negative when the finger moves down, e.g. 300 to 500
		    // gives -200, which fades the bar in; a positive value hides it and calls
		    // Utils.keyboard first.
		    float y_abs = (e1.getY() - e2.getY());
		    if (Math.abs(velocityY) > FLING_MIN_VELOCITY
		        && Math.abs(y_abs) > FLING_MIN_DISTANCE) {
		      if (y_abs < 0 && bottom.getVisibility() != View.VISIBLE) {
		        // ...down
		        bottom.startAnimation(fadein);
		        bottom.setVisibility(View.VISIBLE);
		      } else if (y_abs > 0 && bottom.getVisibility() != View.GONE) {
		        // ...up
		    	Utils.keyboard(edittext);
		        bottom.startAnimation(fadeout);
		        bottom.setVisibility(View.GONE);
		      }
		    }
		    return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
		
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	  super.onWindowFocusChanged(hasFocus);
	  if (hasFocus) {
		  // The height is read once the window has focus, because layout has measured the cover by
		  // then.
		  buyLayoutTop = pic.getHeight();
	  }
	}
	
	  @Override
	  public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
	      int oldx, int oldy) {
	    // progress = y / cover height × 100, e.g. y = 150 with a 600 px cover gives 25; y at or
	    // above 0 resets to 0 and y past the cover caps at 100, each set only when the value
	    // changes.
	    if (y < buyLayoutTop && y > 0) {
	    	progress.setProgress((int) ((float) y / (float) buyLayoutTop * 100));
	    } else if (y <= 0 && progress.getProgress() != 0) {
	    	progress.setProgress(0);
	    } else if (y > buyLayoutTop && progress.getProgress() != 100) {
	    	progress.setProgress(100);
	    }
	  }
	
}
