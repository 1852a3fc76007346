/*
 * A password-change screen with the back control and a save control in the title bar. On save it
 * checks three fields locally and calls ApiClient.editPassword with MD5 hashes of the current and
 * new passwords. When the server answers with code "0", it signs the user out: it replaces the
 * shared Contents.user with an empty model, saves that model, broadcasts it, and opens the login
 * screen.
 */
package com.weltera.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.weltera.R;
import com.weltera.app.BaseActivity;
import com.weltera.data.model.UserModel;
import com.weltera.data.rsp.BaseRsp;
import com.weltera.net.ApiClient;
import com.weltera.ui.OfMyProgressDialog;
import com.weltera.utils.Contents;
import com.weltera.utils.OfViewUtil;
import com.weltera.utils.Utils;
import com.weltera.view.ToastUtil;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_amendcipher)
public class OfPersonAmendCipherActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewById
	EditText amend_cipher, amend_verify, amend_cipher_sure;

	@ViewById(R.id.tv_title_bar)
	TextView tv_title_bar;

	@AfterViews
	void init() {
		OfViewUtil.bindView(tv_title_bar, "修改密码");

		// Both stubs must be inflated before their inner views can be looked up; the back row and
		// the save row then share this activity as their click listener.
		ViewStub backstub = (ViewStub) findViewById(R.id.stub_back);
		backstub.inflate();
		RelativeLayout back = (RelativeLayout) findViewById(R.id.stubTree_back);
		back.setOnClickListener(this);

		ViewStub stub = (ViewStub) findViewById(R.id.stub_text);
		stub.inflate();
		RelativeLayout text = (RelativeLayout) findViewById(R.id.viewstub_textview);
		TextView tv = (TextView) text.findViewById(R.id.compelettext);
		OfViewUtil.bindView(tv, "保存");
		text.setOnClickListener(this);
	}

	private void submit() {
		// validate

		String cipher = amend_verify.getText().toString();
		// amend_verify is read as the current password and amend_cipher as the new one;
		// amend_cipher_sure must repeat the new one.
		String cipher1 = amend_cipher.getText().toString();
		String cipher2 = amend_cipher_sure.getText().toString();

		// The checks run in order and stop at the first one that fails. For example, current
		// "abc123", new "abcdef" and confirmation "abcdef" pass every check; confirmation "abc123"
		// fails the match check, and new and confirmation both "abc123" fail the must-differ
		// check.
		if (cipher1.equals("") || cipher.equals("")) {

			ToastUtil.showMessage(getApplicationContext(), "请输入密码");
		} else if (cipher1.length() < 6 || cipher.length() < 6) {
			ToastUtil.showMessage(getApplicationContext(), "请输入正确的密码，要求6-10位！");
		}

		else if (cipher2.equals("")) {
			ToastUtil.showMessage(getApplicationContext(), "确认新密码");
		} else if (!cipher2.equals(cipher1)) {
			ToastUtil.showMessage(getApplicationContext(),
					"两次输入的密码不一致");
		} else if (cipher2.equals(cipher)) {
			ToastUtil.showMessage(getApplicationContext(),
					"新密码不能与当前密码相同");
		} else {
			// The progress dialog opened in onStart is closed on both success and failure; a
			// failure shows no message.
			ApiClient
					.editPassword(this, "YOUR_API_KEY", "1430360780981",
							Contents.user.id, Contents.user.key,
							Utils.md5(cipher), Utils.md5(cipher2),
							new ApiClient.ClientCallback() {

								@Override
								public void onSuccess(Object data) {
									OfMyProgressDialog.close();
									BaseRsp baseRsp = (BaseRsp) data;
									if (baseRsp.code.equals("0")) {
										// Result code 8 goes to whichever activity started this
										// one for a result.
										setResult(8);
										Contents.user = new UserModel();
										Utils.savePreferences(
												getApplicationContext(),
												"userinfo",
												JSON.toJSON(Contents.user)
														.toString());
										// Type is set to 0 after saving, so the stored JSON keeps
										// the model's default type while subscribers receive the
										// full-refresh code.
										Contents.user.type = 0;
										EventBus.getDefault().post(
												Contents.user);
										// 跳转到登录页面
										Intent intent = new Intent(
												getApplicationContext(),
												OfLoginActivity_.class);
										startActivity(intent);
										finish();

									} else {
										ToastUtil.showMessage(
												OfPersonAmendCipherActivity.this,
												baseRsp.msg);
									}

								}

								@Override
								public void onStart() {
									OfMyProgressDialog.show(
											OfPersonAmendCipherActivity.this,
											"加载中...");

								}

								@Override
								public void onFailure(String message) {
									OfMyProgressDialog.close();

								}

							});
		}

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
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
}
