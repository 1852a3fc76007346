/*
 * Registers a new account by phone number, SMS code and password. Tapping the verify button checks
 * the number, starts a countdown on that button and requests a code; a successful reply stores the
 * code key and clears isverify. Submitting checks the fields locally, then posts a RegisterModel
 * through Event. The reply comes back as a GetRegisterEvent on the main thread, which works only
 * while the activity is registered with EventBus between onCreate and onDestroy. On code "0" the
 * activity logs in with the same phone and password, saves the user, opens the person-details
 * screen with request code 11, and when that screen returns it passes result 10 back to its caller
 * and finishes.
 */
package com.weltera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.weltera.R;
import com.weltera.app.BaseActivity;
import com.weltera.data.model.RegisterModel;
import com.weltera.data.rsp.BaseRsp;
import com.weltera.data.rsp.LoginRsp;
import com.weltera.data.rsp.VcodeRsp;
import com.weltera.eventbus.Event;
import com.weltera.eventbus.GetRegisterEvent;
import com.weltera.net.ApiClient;
import com.weltera.utils.ButtonCountDownTimer;
import com.weltera.utils.Contents;
import com.weltera.utils.Utils;
import com.weltera.view.ToastUtil;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_register)
public class OfRegisterActivity extends BaseActivity {
	
	@ViewById(R.id.reg_phonenum) EditText phoneEt;
	@ViewById(R.id.reg_cipher) EditText cipherEt;
	@ViewById Button reg_getverify;
	@ViewById(R.id.reg_verify) EditText verifyEt;
	@ViewById ImageView backimg;
	private String phone;    	 //手机号码
	private String cipher;		 //密码
	private String verify;       //验证码
	private RegisterModel model;
	private String vcodeKey;
	/**
	 * isverify stays true until a code request succeeds, and retrieve refuses to submit while it
	 * is true, so vcodeKey has been assigned from a successful reply before any RegisterModel is
	 * posted.
	 */
	private boolean isverify=true;
	
	@Click(R.id.reg_getverify)
	void getverify(){
		String account = phoneEt.getText().toString();
		if (!Utils.isMobileNum(account)) {
			ToastUtil.showMessage(getApplicationContext(), "请输入正确的手机号");
		} else {
			// The countdown starts before the request is sent, so it runs whether or not the code
			// request later fails.
			ButtonCountDownTimer.start(reg_getverify, "秒", "重新获取", 100000L,1000L);
			//获取验证码
			ApiClient.getVcode(this,"YOUR_APP_KEY","1430360780981",account,"register",
					new ApiClient.ClientCallback(){

						@Override
						public void onStart() {
							
						}

						@Override
						public void onSuccess(Object data) {
							VcodeRsp rsp = (VcodeRsp) data;
							// Only code "0" keeps the key and unlocks submission; the server
							// message is shown in both cases.
							if(rsp.code.equals("0")){
								vcodeKey = rsp.sms.vkey;
								isverify = false;
							}
							ToastUtil.showMessage(getApplicationContext(), rsp.msg);
							
						}

						@Override
						public void onFailure(String msg) {
							ToastUtil.showMessage(getApplicationContext(), msg);
						}
				
			});
		}
	}


	@Click void back(){
		finish();
	}
	
	@Click(R.id.reg_submit)
	void retrieve(){
		cipher = cipherEt.getText().toString();
		phone = phoneEt.getText().toString();
		verify = verifyEt.getText().toString();
		// The checks run in order and stop at the first failure, e.g. a valid number with a
		// 5-character password shows only the length message.
		if (!Utils.isMobileNum(phone)) {
			ToastUtil.showMessage(getApplicationContext(), "请输入正确的手机号");
		}else if(cipher.trim().equals("")){
			ToastUtil.showMessage(getApplicationContext(), "请输入密码");
		}else if(cipher.length()<6){
			ToastUtil.showMessage(getApplicationContext(), "请输入正确的密码，要求6-10位！");
		}else if(isverify){
			ToastUtil.showMessage(getApplicationContext(), "请获取验证码");
		}else if(verify.equals("")){
			ToastUtil.showMessage(getApplicationContext(), "请输入验证码");
		}else {
			RegisterModel model = new RegisterModel();
			// Only the MD5 of the password is sent; the login after registration hashes the same
			// cipher field again, so both requests carry the same value.
			model.password = Utils.md5(cipher);
			model.mobile = phone;
			model.vcode = verify;
			model.vcodeKey = vcodeKey;
			// The result is not returned here; it arrives later as a GetRegisterEvent in
			// onEventMainThread.
			Event.postRegister(model, this);
		}
	}
	
	@AfterViews
	void init(){
		backimg.setImageResource(R.drawable.back_v1);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Reads the phone and cipher fields that retrieve saved, so it relies on retrieve having run
	 * first; an event with a null rsp is ignored.
	 */
	public void onEventMainThread(GetRegisterEvent event){
		if(event.rsp!=null){
			BaseRsp rsp = event.rsp;
			if(rsp.code.equals("0")){	
				ApiClient.login(this,"YOUR_APP_KEY","1430360780981",phone,Utils.md5(cipher),
						new ApiClient.ClientCallback(){

							@Override
							public void onStart() {
								
							}

							@Override
							public void onSuccess(Object data) {
								LoginRsp baseRsp = (LoginRsp) data;
								if(baseRsp.code.equals("0")){
									// The logged-in user is kept in Contents and also saved as
									// JSON under "userinfo".
									Contents.user = baseRsp.user; 
									Contents.user.islogin=true;
									Utils.savePreferences(OfRegisterActivity.this,
											"userinfo", JSON.toJSON(Contents.user)
										.toString());
									startActivityForResult(new Intent(getApplicationContext(),OfPersonDetailsActivity_.class),11);
								}else{
									ToastUtil.showMessage(getApplicationContext(), baseRsp.msg);
								}
								
							}

							@Override
							public void onFailure(String msg) {
								ToastUtil.showMessage(getApplicationContext(), msg);
							}
					
				});
			}else{
				// On a failed registration only the password box is cleared, so the user can retry
				// without retyping the phone number or code.
				cipherEt.setText("");
				ToastUtil.showMessage(getApplicationContext(), rsp.msg);
			}
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 11 is the details screen opened after login; whatever result it returns, this
		// screen reports 10 and closes.
		if(requestCode==11){
			setResult(10);
			finish();
		}
	}
	
	
}
