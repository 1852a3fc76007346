/*
 * A login screen with phone-and-password login and QQ authorization. Both paths hand the request
 * to Event helpers, and the answer comes back as a LoginRsp through EventBus to onEventMainThread.
 * That method stores the user in Contents.user, saves it as JSON under "userinfo", posts the user
 * on the bus and closes the screen. The activity registers on the bus in onCreate and unregisters
 * in onDestroy, so responses reach it only while it exists.
 */
package com.weltera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.weltera.R;
import com.weltera.app.BaseActivity;
import com.weltera.data.rsp.LoginRsp;
import com.weltera.eventbus.Event;
import com.weltera.utils.Contents;
import com.weltera.utils.OfUmengUtil;
import com.weltera.utils.Utils;
import com.weltera.view.CommonLog;
import com.weltera.view.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_login)
public class OfLoginActivity extends BaseActivity {
	@ViewById
	EditText login_phonenum, login_password;
	@ViewById
	ImageView backimg;
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	/**
	 * Captured from a completed OAuth; it is copied onto the logged-in user afterwards unless the
	 * user's source is "azjia-android".
	 */
	private String openId = null;

	@Click
	void login_retrieve() {
		startActivity(new Intent(this, OfGetCipherActivity_.class));
	}

	@Click
	void login_regist() {
		startActivityForResult(new Intent(OfLoginActivity.this, OfRegisterActivity_.class), 10);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 10 is the registration screen; when it finishes with result 10, the login screen
		// closes as well.
		if (requestCode == 10 && resultCode == 10)
			finish();
	}

	@Click
	void back() {
		finish();
	}

	@Click
	void login_btn() {
		String phonenum = login_phonenum.getText().toString();
		String password = login_password.getText().toString();
		// Checks run in order: the phone format comes first, then a password that is empty after
		// trimming.
		if (!Utils.isMobileNum(phonenum))
			ToastUtil.showMessage(this, "请输入正确的手机号码");
		else if (password.trim().equals(""))
			ToastUtil.showMessage(this, "请输入密码");
		else
			Event.postLogin(phonenum, password, this);
	}

	@Click
	void third_qq() {
		login(SHARE_MEDIA.QQ);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here means the LoginRsp posted after either login path reaches
		// onEventMainThread. The QQ platform is set up before third_qq can start an OAuth.
		EventBus.getDefault().register(this);
		OfUmengUtil.addQQQZonePlatform(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@AfterViews
	void init() {
		backimg.setImageResource(R.drawable.back_v1);
	}

	public void onEventMainThread(LoginRsp rsp) {
		// Responses without a user are ignored completely, and the password field is cleared only
		// when a user is present, whether or not the code is "0".
		if (rsp.user != null) {
			login_password.setText("");
			if (rsp.code.equals("0")) {
				Contents.user = rsp.user;
				Contents.user.islogin = true;
				if ((openId != null) && (!Contents.user.source.equals("azjia-android")))
					Contents.user.openId = openId;
				// The JSON is produced before type is set to 0, so the saved copy keeps the type
				// the server sent. The posted user object carries 0.
				Utils.savePreferences(this, "userinfo", JSON.toJSON(Contents.user).toString());
				Contents.user.type = 0;
				EventBus.getDefault().post(Contents.user);
				finish();
			}
		}
	}

	private void login(SHARE_MEDIA platform) {
		mController.doOauthVerify(this, platform, new SocializeListeners.UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
				ToastUtil.showMessage(OfLoginActivity.this, "授权开始");
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				ToastUtil.showMessage(OfLoginActivity.this, "授权失败");
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				// A non-empty uid is the success test; openid and access_token are forwarded with
				// the platform's name as source.
				String uid = value.getString("uid");
				if (!TextUtils.isEmpty(uid)) {
					openId = value.getString("openid");
					String accessToken = value.getString("access_token");
					String source = platform.toString();
					Event.postloginForSocia(openId, accessToken, source, OfLoginActivity.this);
					new CommonLog().i(value.toString());
				} else {
					ToastUtil.showMessage(OfLoginActivity.this, "授权失败...", 1);
				}
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				ToastUtil.showMessage(OfLoginActivity.this, "授权取消");
			}
		});
	}
}
