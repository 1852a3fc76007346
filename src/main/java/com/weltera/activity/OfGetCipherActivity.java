/*
 * Lets the user either reset a forgotten password or bind a mobile number to the logged-in
 * account, and the "infoId" extra picks the mode: 11 means binding and any other value means
 * reset. The verify button checks the number, starts a countdown on itself and asks the server for
 * an SMS code, keeping the returned key in vcodeKey. The inflated submit text calls submit, which
 * validates the form and passes the number, the code, that key and the confirmed password to
 * resetPassword or bindingMobile. Those two hash the password with Utils.md5 before sending it.
 */
package com.weltera.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltera.R;
import com.weltera.app.BaseActivity;
import com.weltera.data.rsp.BaseRsp;
import com.weltera.data.rsp.VcodeRsp;
import com.weltera.net.ApiClient;
import com.weltera.utils.ButtonCountDownTimer;
import com.weltera.utils.Contents;
import com.weltera.utils.OfViewUtil;
import com.weltera.utils.Utils;
import com.weltera.view.ToastUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_getcipher)
public class OfGetCipherActivity extends BaseActivity implements View.OnClickListener {
	@ViewById
	EditText get_phonenum, get_cipher, get_cipher_sure, get_verify;
	@ViewById
	Button get_getverify;
	/**
	 * Mode switch read from the "infoId" extra; 11 selects binding in init, get_getverify and
	 * submit, and every other value selects password reset.
	 */
	@Extra("infoId")
	int title;
	/**
	 * Set only when a code request answers with code "0"; submit forwards it as it stands, so it
	 * stays null until such a response arrives.
	 */
	private String vcodeKey;
	@ViewById(R.id.tv_title_bar)
	TextView tv_title_bar;

	@Click
	void get_getverify() {
		String phonenum = get_phonenum.getText().toString();
		if (!Utils.isMobileNum(phonenum)) {
			ToastUtil.showMessage(getApplicationContext(), "请输入正确的手机号");
		} else {
			// 100000 ms in total, ticking every 1000 ms, gives a 100-second countdown; it starts
			// before the request is sent and does not depend on the request's outcome.
			ButtonCountDownTimer.start(get_getverify, "秒", "重新获取", 100000, 1000);
			// The type string tells the server which flow the SMS code is for and must match the
			// mode that submit later picks.
			String type = "resetpassword";
			if (title == 11) {
				type = "bindingMobile";
			}
			ApiClient.getVcode(this, "YOUR_APP_KEY", "YOUR_APP_ID", phonenum, type, new ApiClient.ClientCallback() {
				@Override
				public void onSuccess(Object t) {
					VcodeRsp rsp = (VcodeRsp) t;
					// Success is the string "0" in rsp.code; the server's msg is shown whether or
					// not it succeeded.
					if (rsp.code.equals("0")) {
						vcodeKey = rsp.sms.vkey;
					}
					ToastUtil.showMessage(getApplicationContext(), rsp.msg);
				}

				@Override
				public void onStart() {

				}

				@Override
				public void onFailure(String strMsg) {

				}
			});
		}
	}

	@AfterViews
	void init() {
		// Each ViewStub must be inflated before its inflated root can be found by id; otherwise
		// back and text would be null.
		ViewStub backstub = (ViewStub) findViewById(R.id.stub_back);
		backstub.inflate();
		RelativeLayout back = (RelativeLayout) findViewById(R.id.stubTree_back);
		back.setOnClickListener(this);
		ViewStub stub = (ViewStub) findViewById(R.id.stub_text);
		stub.inflate();
		RelativeLayout text = (RelativeLayout) findViewById(R.id.viewstub_textview);
		TextView tv = (TextView) text.findViewById(R.id.compelettext);
		text.setOnClickListener(this);
		// Binding mode also replaces the three input hints; reset mode keeps the hints from the
		// layout.
		if (title == 11) {// 绑定手机
			OfViewUtil.bindView(tv_title_bar, "绑定手机");
			OfViewUtil.bindView(tv, "完成");
			get_phonenum.setHint("输入手机号码");
			get_cipher.setHint("输入密码");
			get_cipher_sure.setHint("确认密码");
		} else {// 忘记密码
			OfViewUtil.bindView(tv_title_bar, "忘记密码");
			OfViewUtil.bindView(tv, "保存");
		}

	}

	/**
	 * Only the first failing check shows a toast, in the order below; for example a five-character
	 * password stops at the length check before the confirmation is compared. The confirmed
	 * password is passed on because it equals the new one by then.
	 */
	void submit() {
		String phonenum = get_phonenum.getText().toString();
		String newpassword = get_cipher.getText().toString();
		String repassword = get_cipher_sure.getText().toString();
		String vcode = get_verify.getText().toString();
		if (!Utils.isMobileNum(phonenum))
			ToastUtil.showMessage(getApplicationContext(), "请输入正确的手机号");
		else if (newpassword.equals(""))
			ToastUtil.showMessage(getApplicationContext(), "请输入密码");
		else if (newpassword.length() < 6)
			ToastUtil.showMessage(getApplicationContext(), "请输入正确的密码，要求6-10位！");
		else if (repassword.equals(""))
			ToastUtil.showMessage(getApplicationContext(), "确认新密码");
		else if (!repassword.equals(newpassword))
			ToastUtil.showMessage(getApplicationContext(), "两次输入的密码不一致");
		else if (vcode.equals(""))
			ToastUtil.showMessage(getApplicationContext(), "请输入验证码");
		else if (title == 11)
			bindingMobile(phonenum, vcode, vcodeKey, repassword);
		else
			resetPassword(phonenum, vcode, vcodeKey, repassword);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.stubTree_back:
			finish();
			break;
		case R.id.viewstub_textview:
			submit();
			break;
		default:
			break;
		}
	}

	/**
	 * The activity closes only when the response code is "0"; the server message is shown in
	 * either case.
	 */
	private void resetPassword(String mobile, String vcode, String vkey, String password) {
		password = Utils.md5(password);
		ApiClient.resetPassword(this, mobile, vcode, vkey, password, new ApiClient.ClientCallback() {
			@Override
			public void onSuccess(Object t) {
				BaseRsp baseRsp = (BaseRsp) t;
				ToastUtil.showMessage(getApplicationContext(), baseRsp.msg);
				if (baseRsp.code.equals("0")) {
					finish();
				}
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(String strMsg) {

			}
		});
	}

	/**
	 * Reads id, key and openId from Contents.user, so a logged-in user must exist. On success it
	 * stores the new mobile in that shared user and returns result code 9 to the caller.
	 */
	private void bindingMobile(final String mobile, String vcode, String vkey, String password) {
		password = Utils.md5(password);
		ApiClient.bindingMobile(this, Contents.user.id, Contents.user.key, Contents.user.openId, mobile, vcode, vkey,
				password, new ApiClient.ClientCallback() {
					@Override
					public void onSuccess(Object t) {
						BaseRsp baseRsp = (BaseRsp) t;
						ToastUtil.showMessage(getApplicationContext(), baseRsp.msg);
						if (baseRsp.code.equals("0")) {
							Contents.user.mobile = mobile;
							setResult(9);
							finish();
						}
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(String strMsg) {

					}
				});
	}
}
