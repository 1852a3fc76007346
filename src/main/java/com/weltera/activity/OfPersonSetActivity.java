/*
 * Shows and edits the logged-in user's settings (avatar, nickname, sex, city, bound mobile,
 * password) and also offers logout, feedback, about and update checks. Values are read from the
 * shared Contents.user when the views are ready. Each edit is sent through Event.postUpdate as a
 * UserModel whose type picks the field: 1 for avatar, 2 for sex, 4 for city. An avatar goes from
 * camera or gallery through onActivityResult into a crop and is then posted. EventBus is
 * registered in onCreate and the network receiver in afterView, and onDestroy unregisters both.
 * The update path binds DownloadUpdateApkService and gives it a callback that can close this
 * screen.
 */
package com.weltera.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltera.R;
import com.weltera.app.BaseActivity;
import com.weltera.data.model.AppModel;
import com.weltera.data.model.UserModel;
import com.weltera.data.rsp.CheckVersionRsp;
import com.weltera.eventbus.Event;
import com.weltera.eventbus.GetCityEvent;
import com.weltera.net.ApiClient;
import com.weltera.net.ApiClient.ClientCallback;
import com.weltera.network.NetReceiver;
import com.weltera.service.DownloadUpdateApkService;
import com.weltera.service.DownloadUpdateApkService.DownloadBinder;
import com.weltera.service.ICallbackResult;
import com.weltera.ui.ios.dialog.ActionSheetDialog;
import com.weltera.ui.ios.dialog.ActionSheetDialog.OnSheetItemClickListener;
import com.weltera.ui.ios.dialog.ActionSheetDialog.SheetItemColor;
import com.weltera.utils.Contents;
import com.weltera.utils.OfUmengUtil;
import com.weltera.utils.OfViewUtil;
import com.weltera.utils.Utils;
import com.weltera.view.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_person_set)
public class OfPersonSetActivity extends BaseActivity implements OnClickListener,OnSheetItemClickListener{

	@ViewById TextView phone;//手机号
	@ViewById ImageView set_icon;//头像
	@ViewById TextView nickname;//昵称
	@ViewById TextView sex;//性别
	@ViewById TextView location;//地点
	@ViewById TextView room;
	@ViewById TextView version;//版本
	@ViewById(R.id.tv_title_bar)
	TextView tv_title_bar;
	
	/**
	 * Request codes for startActivityForResult. onActivityResult switches on them, and the
	 * password screen uses a literal 8, so all of these values must stay distinct.
	 */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	private static final int BINDINGMOBILE = 9;
	/**
	 * Camera output target. It is set just before each capture intent and cleared once it has been
	 * handed to the crop.
	 */
	private File tempFile;
	private Uri photoUri;
	
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	
	/**
	 * Last sex value loaded or posted. onClick(int) compares against it so that only a real change
	 * is sent.
	 */
	private String man;
	/**
	 * Last city loaded or posted. It keeps repeated GetCityEvent posts of the same city from
	 * sending duplicate updates.
	 */
	private String currentcity;
	
	private DownloadBinder binder;
	/**
	 * Set only when the download service has connected, so onDestroy unbinds only a live
	 * connection.
	 */
	private boolean isBinded = false;

	/**
	 * Registered for connectivity changes in afterView and unregistered in onDestroy.
	 */
	NetReceiver mReceiver = new NetReceiver();
	IntentFilter mFilter = new IntentFilter();
	
	/**
	 * Avatars are cached on disk but not in memory, decoded as RGB_565 and sampled down by an
	 * integer factor to keep bitmaps small.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(false)
	.cacheOnDisk(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
	.build();
	
	/**
	 * Builds the capture file name from the current time in the pattern
	 * IMG_<yyyyMMdd>_<HHmmss>.jpg at the external storage root. Two captures in the same second
	 * get the same name.
	 */
	private File gettempFile(){
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return new File(Environment.getExternalStorageDirectory(),dateFormat.format(date)+".jpg");
	}
	
	@Click
	void set_icon(){
		new ActionSheetDialog(this).builder().setCancelable(true)
		.setCanceledOnTouchOutside(true)
		.addSheetItem("拍照", SheetItemColor.Blue,
						new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								// A new file for each capture. The camera writes the photo there
								// through EXTRA_OUTPUT, and onActivityResult reads this file
								// rather than the returned intent.
								tempFile = gettempFile();
								Intent in = new Intent("android.media.action.IMAGE_CAPTURE");
								in.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(tempFile));
								startActivityForResult(in, PHOTO_REQUEST_TAKEPHOTO);
							}
						})
		.addSheetItem("从相册中选择", SheetItemColor.Blue,
						new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								// Picking from external images returns the chosen image's URI as
								// the result intent's data.
								Intent intent = new Intent(Intent.ACTION_PICK,null);
								intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
								startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
							}
						})
		.show();
	}
	@Click
	void set_exit(){
		new ActionSheetDialog(this).builder().setCancelable(true)
		.setCanceledOnTouchOutside(true).addSheetItem("确认退出", SheetItemColor.Blue,
						new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								// Only an account whose source equals the QQ Android marker also
								// clears its QQ authorization. The null check comes first because
								// source may be absent. Every account then posts a logout with its
								// id and key.
								if(Contents.user.source!=null&&Contents.user.source.equals("azjia-android-qq")){
									logout(SHARE_MEDIA.QQ);
								}
								Event.postLogout(Contents.user.id, Contents.user.key, OfPersonSetActivity.this);
							}
						})
		.show();
	}
	@Click
	void set_room(){
		
	}
	@Click
	void set_feedback(){
		startActivity(new Intent(getApplicationContext(),OfPersonFeedBackActivity_.class));
	}
	@Click
	void set_update(){
		update();
	}
	@Click
	void set_aboutus(){
		startActivity(new Intent(getApplicationContext(),OfSetAboutUs_.class));
	}
	@Click
	void set_cipher(){
		// Request code 8: if the password screen returns result code 8, onActivityResult closes
		// this screen too.
		startActivityForResult(new Intent(this,OfPersonAmendCipherActivity_.class), 8);
	}
	@Click
	void set_sex(){
		// Both items use this activity as their listener, and onClick(int) maps the item index to
		// a sex code.
		new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
		.addSheetItem("男", SheetItemColor.Blue, this)
		.addSheetItem("女", SheetItemColor.Blue, this).show();
	}
	@Click
	void set_location(){
		startActivity(new Intent(this,OfCityActivity_.class));
	}
	@Click
	void set_phone(){
		// phone shows either the bound number or the four-character bind prompt set in initview.
		// Text shorter than 5 characters therefore opens the bind flow, and tapping a bound number
		// does nothing.
		if(phone.length()<5){
			startActivityForResult(new Intent(this,OfGetCipherActivity_.class)
				.putExtra("infoId", 11), BINDINGMOBILE);
		}
	}
	@Click
	void set_nickname(){
		startActivity(new Intent(this,OfPersonNicknameActivity_.class));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister in onDestroy. It lets the onEventMainThread handlers receive
		// UserModel and GetCityEvent posts.
		EventBus.getDefault().register(this);
		OfUmengUtil.addQQQZonePlatform(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		unregisterReceiver(mReceiver);
		// Unbind only after onServiceConnected has run.
		if (isBinded) {
			unbindService(conn);
		}
	}
	public void onEventMainThread(UserModel model){
		if(model!=null){
			// Only type 3 models change the nickname label. Other types, such as the 1, 2 and 4
			// posted from this screen, are ignored here.
			if(model.type==3){
				nickname.setText(model.nick);
			}
		}
	}
	public void onEventMainThread(GetCityEvent event){
		if(event.city!=null){
			location.setText(event.city);
			UserModel m = new UserModel();
			m.userId = Contents.user.id;
			m.userKey = Contents.user.key;
			m.city = event.city;
			m.type = 4;
			// Picking the same city again updates the label but sends nothing.
			if(!m.city.equals(currentcity)){
				currentcity = m.city;
				Event.postUpdate(m, this);
			}
		}
	}
	@AfterViews void afterView(){
		OfViewUtil.bindView(tv_title_bar, "设置");
		version.setText("检测更新  V"+Utils.getVersionName(this));
		
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(mReceiver, mFilter);
		
		// The back button sits in a ViewStub, which must be inflated before stubTree_back can be
		// found.
		ViewStub backstub = (ViewStub)findViewById(R.id.stub_back);
		backstub.inflate();
		RelativeLayout back = (RelativeLayout)findViewById(R.id.stubTree_back);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// Fields are filled only for a logged-in user; otherwise the labels are left as they are.
		if(Contents.user.islogin){
			initview();
		}
	}
	private void initview() {
		if(Contents.user.nick!=null){
			nickname.setText(Contents.user.nick);
		}
		
		if(Contents.user.sex!=null){
			man = Contents.user.sex;
			// Sex "0" shows as female and any other non-null value as male.
			if(Contents.user.sex.equals("0")){
				sex.setText("女");
			}else{
				sex.setText("男");
			}
		}
		if(Contents.user.city!=null){
			location.setText(Contents.user.city);
			currentcity = Contents.user.city;
		}
		
		// The header must be longer than one character. The URL gets the Utils.imgsize suffix for
		// 80 by 80 appended.
		if(Contents.user.header!=null&&Contents.user.header.length()>1){
			ImageLoader.getInstance().displayImage(Contents.user.header+Utils.imgsize(this,80,80), set_icon,options);
		}
		// A mobile longer than one character is shown in black. Otherwise the bind prompt is shown
		// in red, and set_phone detects it by its short length.
		if(Contents.user.mobile !=null&&Contents.user.mobile.length()>1){
			phone.setText(Contents.user.mobile);
			phone.setTextColor(Color.parseColor("#000000"));
		}
		else{
			phone.setText("立即绑定");
			phone.setTextColor(Color.parseColor("#e7305c"));
		}
		
	}
	private void update(){
		ApiClient.checkVersion(this,new ClientCallback(){
			@Override
			public void onStart() {
			}
			@Override
			public void onSuccess(Object data) {
				CheckVersionRsp rsp = (CheckVersionRsp)data;
				// Only response code "0" is handled. need "yes" stores the model in Contents.app
				// and opens the dialog; any other value shows an up-to-date toast.
				if(rsp.code.equals("0")){
					final AppModel model = rsp.app;
					if(model.need.equals("yes")){
						Contents.app = model;
						final AlertDialog dlg = new AlertDialog.Builder(OfPersonSetActivity.this).create();
						dlg.show();
						Window window = dlg.getWindow();
						// 设置窗口的内容页面,dialog_updata.xml文件中定义view内容
						window.setContentView(R.layout.dialog_updata);
						String info;
						TextView text = (TextView)window.findViewById(R.id.dialog_text);
						// Non-empty release notes are shown as they are; otherwise a
						// current/latest version summary is built.
						if(model.content!=null&&model.content.length()>=1){
							 info = model.content;
						}else{
							 info = "当前版本: "+Utils.getVersion(OfPersonSetActivity.this)+
										"\n"+
										"最新版本: "+model.content;
						}
						text.setText(info);
						
						
						
						TextView ok = (TextView)window.findViewById(R.id.btn_ok);
						ok.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Intent intentDownload = new Intent(OfPersonSetActivity.this,DownloadUpdateApkService.class);
								// BIND_AUTO_CREATE creates the service if needed. conn starts the
								// download once the binder arrives, and the dialog closes at once.
								bindService(intentDownload, conn, BIND_AUTO_CREATE);
								dlg.cancel();
							}
						});
							
							
						TextView cancel = (TextView)window.findViewById(R.id.btn_cancel);
						cancel.setOnClickListener(new OnClickListener() {
								
							@Override
							public void onClick(View v) {
								dlg.cancel();
							}
						});
					}else{
						ToastUtil.showMessage(OfPersonSetActivity.this, "您使用的已经是最新的版本");
					}
				}
			}
					
			@Override
			public void onFailure(String message) {
				ToastUtil.showMessage(OfPersonSetActivity.this, message);
			}
		});
	}
	
	
			
	/**
	 * On connect, this registers callback with the binder and starts the download. isBinded lets
	 * onDestroy unbind later.
	 */
	ServiceConnection conn = new ServiceConnection() {
				
		@Override
		public void onServiceDisconnected(ComponentName name) {
			isBinded = false;
		}
			
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			binder = (DownloadBinder) service;
			System.out.println("服务启动!!!");
			binder = (DownloadBinder) service;
			System.out.println("服务启动!!!");
			
			isBinded = true;
			binder.addCallback(callback);
			binder.start();
		}
	};
	/**
	 * 给展示图片组件设置图片
	 * **/
	private void displayImage(Intent picdata) {
		Bundle extra = picdata.getExtras();
		if (extra != null) {
			Bitmap bm = (Bitmap) extra.getParcelable("data");
			if (bm != null) {
				set_icon.setImageBitmap(bm);
			}
		}
	}
	@Override
	public void onClick(View arg0) {
	}
	
	private ICallbackResult callback = new ICallbackResult(){
		@Override
		public void OnBackResult(Object s) {
			// A "finish" result from the service closes this screen. Any other value, including
			// null, is ignored.
			if("finish".equals(s))
			{
				finish();
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case PHOTO_REQUEST_TAKEPHOTO:
					// tempFile is null if the activity was recreated or the result came back
					// twice, and then there is nothing to crop. It is set to null after use so a
					// stale file is not cropped again.
					if (tempFile != null && tempFile.exists()) {
						OfPersonDetailsActivity.imageCut(Uri.fromFile(tempFile),this);
						tempFile = null;
					}
				break;
			case PHOTO_REQUEST_GALLERY:// 从相册
					// A null result intent is skipped, so nothing is cropped.
					if (data != null) {
						OfPersonDetailsActivity.imageCut(data.getData(),this);
					}
				break;
			case PHOTO_REQUEST_CUT: // 剪切结束
					// The cropped bitmap comes back in the "data" extra. It is shown locally
					// first, then encoded by Utils.convertimgToString and posted as a type 1
					// update. A crop that returns no bitmap changes nothing.
					if (data != null && data.getParcelableExtra("data") != null) {
						displayImage(data);
						/**向服务器更新头像**/
						Bitmap b = (Bitmap)data.getExtras().getParcelable("data");
						final String imgString = Utils.convertimgToString(b);
						
						UserModel r = new UserModel();
						r.userId = Contents.user.id;
						r.userKey = Contents.user.key;
						r.header = imgString;
						r.type = 1;
						Event.postUpdate(r, this);
					}
				break;
				case 8:
					// Result code 8 from the password screen closes this screen as well.
					if(resultCode==8){
						finish();
					}
					break;
				case BINDINGMOBILE:
					if(resultCode==BINDINGMOBILE){
						// The newly bound number is read from Contents.user.mobile and shown in
						// black. Its length also stops set_phone from reopening the bind flow.
						phone.setText(Contents.user.mobile);
						phone.setTextColor(Color.parseColor("#000000"));
					}
					break;
				default:
					break;
			}
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(int which) {
		// Index 1 maps to male "1" and any other index to female "0". For example, which=1 with
		// man "0" shows 男, posts a type 2 update with sex "1" and stores "1". Choosing 1 again
		// then posts nothing.
		String s = "男";
		if(which!=1){
			s="女";
		}
		sex.setText(s);
		UserModel m = new UserModel();
		m.userId = Contents.user.id;
		m.userKey = Contents.user.key;
		m.sex = which==1?"1":"0";
		m.type = 2;
		if(!m.sex.equals(man)){
			man = m.sex;
			Event.postUpdate(m, this);
		}
	}
	/**
	 * Removes the stored authorization for the given platform through the Umeng social controller.
	 * The listener ignores the outcome.
	 */
	private void logout(SHARE_MEDIA medium){//注销登陆
		mController.deleteOauth(this, medium, new SocializeClientListener() { 
			@Override 
			public void onStart() {
			}
			@Override 
			public void onComplete(int status, SocializeEntity entity) { 
			} 
		});
		
	}
	
}
