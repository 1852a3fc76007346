/*
 * Shows one club activity, identified by the infoId extra. init requests the detail and sets up
 * the collect toggle. The GetClubDestailEvent handler then fills the views, the section list and
 * the fields that clicks use, and clears mistake; until that happens, most click handlers do
 * nothing. The collect button adds or removes a server-side collection and mirrors it locally.
 * Scrolling maps the offset over the header image onto a progress bar.
 */
package com.weltera.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltera.R;
import com.weltera.adapter.OfClubElistAdapter;
import com.weltera.app.BaseActivity;
import com.weltera.cfg.Config;
import com.weltera.data.model.ActivityModel;
import com.weltera.data.rsp.AddCollectionRsp;
import com.weltera.data.rsp.BaseRsp;
import com.weltera.eventbus.Event;
import com.weltera.eventbus.GetClubDestailEvent;
import com.weltera.imagepaper.ImagePagerActivity;
import com.weltera.net.ApiClient;
import com.weltera.utils.Contents;
import com.weltera.utils.OfUmengUtil;
import com.weltera.utils.OfViewUtil;
import com.weltera.utils.Utils;
import com.weltera.view.MyLinearLayoutForListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;
import de.hdodenhof.circleimageview.ObservableScrollView;
import de.hdodenhof.circleimageview.ScrollViewListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * The layout, the injected views and the extra come from AndroidAnnotations. The Intents below
 * start the generated classes whose names end in an underscore.
 */
@EActivity(R.layout.activity_club_detail)
public class OfClubDetailsActivity extends BaseActivity implements View.OnClickListener,ScrollViewListener{

	String imguri;
	String title;
	String price;
	String share;
	private String shopAdress;
	@Extra("infoId")
	String infoId;
	@ViewById
	TextView club_price;
	@ViewById
	TextView club_title;
	@ViewById(R.id.club_logo)
	CircleImageView club_logo;
	@ViewById(R.id.club_img)
	ImageView club_img;
	@ViewById
	TextView club_tv_go;
	@ViewById
	TextView club_tv_tele;
	@ViewById
	TextView club_destination;
	@ViewById
	TextView club_tv_time;
	@ViewById
	TextView club_tv_price;
	@ViewById
	TextView club_adNum;
	@ViewById(R.id.club_sv)
	ObservableScrollView sv;
	private int buyLayoutTop;
	@ViewById(R.id.progress)
	ProgressBar progress;
	private ActivityModel model;
	MyLinearLayoutForListView club_elist;
	private OfClubElistAdapter adapter;
	@ViewById(R.id.club_submit)
	ImageView apply;
	private String[] pictures;
	private boolean iscollect=false;
	private ImageView icon_collect;
	private boolean isrefresh = false;
	private Bitmap bitmap;
	/**
	 * isexpired starts true, so applying stays blocked until a start date is parsed and found to
	 * lie in the future.
	 */
	private boolean isexpired=true;
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(false).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
	.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	@Click
	void club_submit(){
		// Applying needs loaded details and a start date still ahead. Users who are not logged in
		// are sent to the login screen instead.
		if(!mistake&&!isexpired){
		if(Contents.user.islogin){
		Intent intent = new Intent(this, OfApplyActivity_.class);
		intent.putExtra("infoId", infoId);
		intent.putExtra("price", price);
		intent.putExtra("title", title);
		startActivity(intent);
		}else{
			startActivity(new Intent(this, OfLoginActivity_.class));
		}
		}
	}
	@Click
	void club_img(){
		if(!mistake){
            // pictures is set in initview, which runs before mistake is cleared, so the array
            // exists here. All its URLs are passed to the pager.
            ArrayList<String> imguri = new ArrayList<String>();
            for (int i=0;i<pictures.length;i++){
               imguri.add(pictures[i]);
            }
            Intent intent = new Intent(OfClubDetailsActivity.this, ImagePagerActivity.class);
            intent.putExtra("image_index", 1);
            intent.putStringArrayListExtra("image_urls", imguri);
            startActivity(intent);
		}
	}
	@Click 
	void club_business(){
		if(!mistake){
			Intent p_intent = new Intent(this, OfWebViewActivity_.class);
			p_intent.putExtra("of_tarent_name", "商家介绍");
			p_intent.putExtra("of_tarent_url", shopAdress);
			startActivity(p_intent);
		}
	}
	@Click
	void back(){
		finish();
	}
	@Click
	void comment(){
		if(!mistake){
		Intent intent = new Intent(this, OfCommentActivity_.class);
		intent.putExtra("infoId", infoId);
		startActivity(intent);
		}
	}
	
	@Click
	void share(){
		if(!mistake){
		// Two platforms are removed from the share panel before it is opened.
		OfUmengUtil.getController().getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);
		// The header image's drawing cache supplies the share picture. If no cache is available,
		// the app icon is used instead, and the cache is turned off after the panel opens.
		club_img.buildDrawingCache();
		bitmap = club_img.getDrawingCache();
		if(bitmap==null){
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
		}
		OfUmengUtil.setShareContent(this, title, share, bitmap);
		OfUmengUtil.getController().openShare(this, false);
		club_img.setDrawingCacheEnabled(false);
		}	
	}
	
	@AfterViews
	void init(){
		// The collect button lives in a ViewStub, so the stub must be inflated before its layout
		// and icon can be found. Its clicks go to onClick.
		ViewStub backstub = (ViewStub)this.findViewById(R.id.stub_collect);
		backstub.inflate();
		RelativeLayout relayout_collect = (RelativeLayout)this.findViewById(R.id.stubTree_collect);
		relayout_collect.setOnClickListener(this);
		icon_collect = (ImageView)relayout_collect.findViewById(R.id.icon_collect);
		
		Event.postGetClubDestail(infoId,this);
		club_elist = (MyLinearLayoutForListView) findViewById(R.id.club_elist);
		// Both flags read the local collection state. iscollect then follows each toggle, while
		// isrefresh keeps the state the screen opened with; both go to Utils.isrefresh after each
		// change.
		iscollect = Utils.existCollect(infoId);
		isrefresh = Utils.existCollect(infoId);
		//添加分享
		OfUmengUtil.initShared(this);
		if(iscollect){
			icon_collect.setImageResource(R.drawable.icon_collect_select);
		}else{
			icon_collect.setImageResource(R.drawable.ic_top_collect);
		}
		sv.setScrollViewListener(this);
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
	/**
	 * mistake stays true until a detail response with code "0" arrives, and it gates the click
	 * handlers that read loaded fields.
	 */
	boolean mistake=true;
	public void onEventMainThread(GetClubDestailEvent event) {
		// Only a non-null response with code "0" is used. Anything else leaves the views unfilled
		// and mistake true.
		if (event.mActivityRsp != null && event.mActivityRsp.code.equals("0")) {
			model = event.mActivityRsp.activity;
			initview(model);
			List<String> lists = getlist(model);
			adapter = new OfClubElistAdapter(this, lists);
			club_elist.setAdapter(adapter);
			imguri = model.img;
			title = model.title;
			price = model.price;
			share = model.share;
			// The business link is the API base plus the relative path taken from the model.
			shopAdress = Config.BASE_API + model.business;
			mistake = false;
		}
	}
	
	void initview(ActivityModel model) {
		OfViewUtil.bindView(club_title, model.title);
		OfViewUtil.bindView(club_price, model.price);
		try {
			// Dates arrive as yyyy-MM-dd and are shown as a start-end range in year-month-day
			// form.
			SimpleDateFormat    s = new SimpleDateFormat(   "yyyy-MM-dd" ); 
			Date startime = s.parse(model.startTime);
			Date finish =s.parse(model.endTime);
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
			String p_time = dateFormat.format(startime)+"-"+dateFormat.format(finish);
			club_tv_time.setText(p_time);
			Date curDate = new Date();
			// The start date parses to midnight, so on the start day itself diff is already
			// negative and the activity counts as expired. If either date fails to parse, the
			// range text, isexpired and the apply icon keep their previous values.
			long diff = startime.getTime() - curDate.getTime();
			if(diff > 0){
				isexpired = false;
				apply.setImageResource(R.drawable.ic_club_enter);
			}else{
				isexpired = true;
				apply.setImageResource(R.drawable.ic_club_unenter);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		club_tv_go.setText(model.startProvince+"  "+model.startCity);
		club_destination.setText(model.endProvince+" "+model.endCity);
		club_tv_tele.setText(getString(R.string.club_telename, model.tel,model.contacter));
		club_price.setText(model.price + " ");
		club_tv_price.setText(model.price + "元/人");
		// pictures is a comma-separated URL list. For "a,b,c" the count shown is 3 and "a" fills
		// the header image.
		pictures =model.pictures.split(",");
		club_adNum.setText(pictures.length + "");
		ImageLoader.getInstance().displayImage(pictures[0],
				club_img, options);
		// The logo URL has whatever Utils.imgsize returns appended before loading.
		ImageLoader.getInstance().displayImage(
				model.companyLogo+ Utils.imgsize(this), club_logo, options);
	}

	List<String> getlist(ActivityModel model) {
		// The order here is the row order the adapter receives. Null fields are added as null
		// entries, so the list always holds six items.
		List<String> mlist = new ArrayList<String>();
		mlist.add(model.features);
		mlist.add(model.plan);
		mlist.add(model.view);
		mlist.add(model.signup);
		mlist.add(model.feeDetail);
		mlist.add(model.attention);
		return mlist;
	}
	
	@Override
	public void onClick(View p_arg0) {
		// Collecting needs a login. Otherwise the login screen opens and nothing changes.
		if(!Contents.user.islogin){
			startActivity(new Intent(this, OfLoginActivity_.class));
			return;
		}
		if(!iscollect){
		ApiClient.addCollection(Contents.user.id, Contents.user.key, infoId, this, new ApiClient.ClientCallback() {
			@Override
			public void onStart() {
			}
			@Override
			public void onSuccess(Object data) {
				AddCollectionRsp result = (AddCollectionRsp) data;
				// A reply saying the content is already collected also counts as success, so the
				// local state catches up with the server.
				if (result.code.equals("0") || result.msg.equals("内容已收藏")) {
					iscollect = true;
					icon_collect.setImageResource(R.drawable.icon_collect_select);
					String collectId = result.collection.getId();
					// The server's collection id is kept in Contents.collects under infoId, and
					// the delete branch reads it back from there.
					Contents.collects.put(infoId, collectId);
					Utils.addCollect(getApplicationContext());
					Utils.isrefresh(isrefresh, iscollect, OfClubDetailsActivity.this);
				}
			}
			@Override
			public void onFailure(String info) {
			}
		});
		}else{
			// Removal uses the id stored when collecting. Failures in either branch leave
			// iscollect and the icon as they were.
			ApiClient.deleteCollection(this, Contents.user.id,
					Contents.user.key, Contents.collects.get(infoId).toString(),
					new ApiClient.ClientCallback() {

						@Override
						public void onStart() {
						}

						@Override
						public void onSuccess(Object data) {
							BaseRsp result = (BaseRsp) data;
							if (result.code.equals("0")) {
								iscollect = false;
								icon_collect.setImageResource(R.drawable.ic_top_collect);
								Utils.removeCollectByName(infoId,getApplicationContext());
								Utils.isrefresh(isrefresh, iscollect, OfClubDetailsActivity.this);
							}
						}

						@Override
						public void onFailure(String info) {
						}
					});
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus){
			// The header image height is read once the window has focus, after layout has given
			// the image a size. This height is the scroll distance that fills the bar.
			buyLayoutTop=club_img.getHeight();
		}
	}
	@Override
	public void onScrollChanged(ObservableScrollView observableScrollView, int x,
			int y, int old_x, int old_y) {
		// Progress is the scrolled share of the image height: with a 400 px image, y = 100 gives
		// 25. Past the image the bar pins at 100, and at y <= 0 it resets to 0. y exactly equal to
		// the height leaves it unchanged. Before focus buyLayoutTop is 0, so any positive y jumps
		// straight to 100.
		if (y < buyLayoutTop && y > 0) {
			progress.setProgress((int) ((float) y / (float) buyLayoutTop * 100));
		} else if (y <= 0 && progress.getProgress() != 0) {
			progress.setProgress(0);
		} else if (y > buyLayoutTop && progress.getProgress() != 100) {
			progress.setProgress(100);
		}
	}
}
