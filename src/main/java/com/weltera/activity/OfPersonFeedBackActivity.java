/*
 * A feedback form: the user writes a description and a phone number, and submitting sends them to
 * ApiClient.feedback. The request also carries the screen size from Contents, the device model, OS
 * release and device name, and the signed-in user's id and key.
 */
package com.weltera.activity;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltera.R;
import com.weltera.app.BaseActivity;
import com.weltera.data.model.FeedBackModel;
import com.weltera.data.rsp.BaseRsp;
import com.weltera.net.ApiClient;
import com.weltera.utils.Contents;
import com.weltera.utils.OfViewUtil;
import com.weltera.view.ToastUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_feedback)
public class OfPersonFeedBackActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewById
	TextView tv_title_bar;
	@ViewById
	EditText feed_Text, feed_phone;

	@AfterViews
	void afterView() {
		tv_title_bar.setText("意见反馈");

		ViewStub backstub = (ViewStub) findViewById(R.id.stub_back);
		backstub.inflate();
		RelativeLayout back = (RelativeLayout) findViewById(R.id.stubTree_back);
		back.setOnClickListener(this);

		ViewStub stub = (ViewStub) findViewById(R.id.stub_text);
		stub.inflate();
		RelativeLayout text = (RelativeLayout) findViewById(R.id.viewstub_textview);
		TextView tv = (TextView) text.findViewById(R.id.compelettext);
		// The colour is set again after bindView, so the label ends up blue whatever the first
		// call set.
		tv.setTextColor(getResources().getColor(R.color.list_color_value));
		OfViewUtil.bindView(tv, "提交");
		tv.setTextColor(getResources().getColor(R.color.blue));
		text.setOnClickListener(this);
	}

	/**
	 * Both the back row and the submit row use this listener: back closes the screen, submit runs
	 * the checks below.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.stubTree_back) {
			finish();
			return;
		}

		// Every space and newline is removed before the check and before sending, so input made
		// only of blanks counts as empty. For example, "a b\nc" is sent as "abc".
		String name = feed_Text.getText().toString().replaceAll(" ", "")
				.replaceAll("\n", "");
		String tel = feed_phone.getText().toString();
		if (name.trim().length() <= 0) {
			ToastUtil.showMessage(OfPersonFeedBackActivity.this, "请描述您遇到的问题或者建议");
			return;
		} else if (tel.equals("")) {
			// The phone number is checked only for emptiness, not for format.
			ToastUtil.showMessage(OfPersonFeedBackActivity.this, "请输入您的手机号码");
			return;
		} else {
			TelephonyManager tm = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);
			final String mtype = android.os.Build.MODEL; // 手机型号
			final String frimware = android.os.Build.VERSION.RELEASE;
			final String DEVICE = android.os.Build.DEVICE; // 手机名称
			FeedBackModel fb = new FeedBackModel();
			fb.heightPixels = "" + Contents.h;
			fb.widthPixels = "" + Contents.w;
			fb.mobileModel = mtype;
			fb.systemVersion = frimware;
			fb.mobileName = DEVICE;
			fb.userId = Contents.user.id;
			fb.userKey = Contents.user.key;
			fb.tel = tel;
			fb.content = name;
			ApiClient.feedback(this, fb, new ApiClient.ClientCallback() {
				@Override
				public void onSuccess(Object data) {
					BaseRsp tj = (BaseRsp) data;
					// The screen closes only on code "0", but the server's msg is shown in every
					// case.
					if (tj.code.equals("0")) {
						finish();
					} 
					ToastUtil.showMessage(
							getApplicationContext(),
							tj.msg);
				}

				@Override
				public void onFailure(String message) {
					ToastUtil.showMessage(getApplicationContext(), message);
				}

				// Nothing is shown while the request runs, so a second tap can send another
				// request.
				@Override
				public void onStart() {
				}
			});

		}

	}

}
