/*
 * Sign-up form for the event given by the infoId, title and price extras. A head-count spinner (1
 * to 10) sets money to price × people, and the coupon screen returns a discount that is taken off
 * money. The agreement checkbox toggles mistake and makes the "完成" text clickable, and tapping
 * that text calls submit. submit validates name and phone before calling ApiClient.addsignup.
 */
package com.weltera.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltera.R;
import com.weltera.app.BaseActivity;
import com.weltera.cfg.Config;
import com.weltera.data.rsp.BaseRsp;
import com.weltera.net.ApiClient;
import com.weltera.ui.OfMyProgressDialog;
import com.weltera.utils.Contents;
import com.weltera.utils.OfViewUtil;
import com.weltera.utils.Utils;
import com.weltera.view.MySpinner;
import com.weltera.view.ToastUtil;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 我要报名
 * 
 */
@EActivity(R.layout.activity_apply)
public class OfApplyActivity extends BaseActivity implements View.OnClickListener {
	
	@ViewById
	TextView tv_title_bar;
	@ViewById
	TextView apply_title;
	@ViewById
	TextView apply_price;
	@ViewById
	TextView apply_price01;
	@ViewById
	TextView apply_price02;
	@ViewById
	TextView apply_price03;
	@ViewById
	EditText apply_name;
	/**
	 * Not injected; initview looks it up by id during init.
	 */
	MySpinner apply_num;
	@ViewById
	EditText apply_tel;
	@ViewById
	ImageView apply_check,apply_img;
	@ViewById
	TextView apply_check_text;
	@ViewById
	EditText apply_content;

	RelativeLayout text;
	TextView tv;

	/**
	 * Holds the chosen coupon's "type" value; null until a coupon is returned, and reset to null
	 * whenever the head count changes.
	 */
	String coupons = null;
	String adress = Config.BASE_API+ "/signup/agreement.do";
	
	/**
	 * True while the agreement is checked; submit sends nothing unless it is true.
	 */
	boolean mistake = false;
	
	@Extra("infoId")
	String infoId;
	@Extra("title")
	String title;
	@Extra("price")
	String price;
	
	/**
	 * Undiscounted total: price at first, then price × head count after a spinner selection. The
	 * coupon discount is taken off this value.
	 */
	int money;

	@Click
	void apply_used() {
		// The head count is the first two characters of the spinner text, trimmed: "1   人" gives
		// "1" and "10   人" gives "10". The coupon screen answers through onActivityResult.
		String num = apply_num.getText().toString().substring(0, 2).trim();
		Intent intent = new Intent(this, OfUseCouponsActivity_.class);
		intent.putExtra("infoId", infoId);
		intent.putExtra("type", num);
		startActivityForResult(intent, 1);
	}

	@Click
	void apply_checkll() {
		// Each branch flips mistake. Unchecking greys the "完成" text and makes it unclickable
		// again; checking turns it blue and clickable.
		if (mistake) {
			apply_check.setImageResource(R.drawable.ic_uncheck);
			mistake = !mistake ? true : false;
			tv.setTextColor(getResources().getColor(R.color.list_color_value));
			text.setClickable(false);
		}else {
			apply_check.setImageResource(R.drawable.ic_check);
			mistake = !mistake ? true : false;
			tv.setTextColor(getResources().getColor(R.color.blue));
			text.setClickable(true);
		}
	}
	@Click
	void apply_check_text() {
		Intent intent = new Intent(this, OfWebViewActivity_.class);
		intent.putExtra("of_tarent_name", "说明协议");
		intent.putExtra("of_tarent_url", adress);
		startActivity(intent);
	}

	@AfterViews
	void init() {
		tv_title_bar.setText("报名");
		ViewStub backstub = (ViewStub) findViewById(R.id.stub_back);
		backstub.inflate();
		RelativeLayout back = (RelativeLayout) findViewById(R.id.stubTree_back);
		back.setOnClickListener(this);

		ViewStub stub = (ViewStub) findViewById(R.id.stub_text);
		stub.inflate();
		text = (RelativeLayout) findViewById(R.id.viewstub_textview);
		tv = (TextView) text.findViewById(R.id.compelettext);
		tv.setTextColor(getResources().getColor(R.color.list_color_value));
		OfViewUtil.bindView(tv, "完成");
		text.setOnClickListener(this);
		// The completion text starts disabled and only becomes clickable once the agreement box is
		// checked.
		text.setClickable(false);
		
		initview();
		
		apply_check_text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		apply_check_text.getPaint().setAntiAlias(true);// 抗锯齿

		// Caps the remark at three lines. When a change pushes it past three lines, the character
		// before the cursor is removed if the cursor is inside the text, otherwise the last
		// character. setText fires this watcher again, so trimming repeats until the text fits.
		apply_content.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				if (apply_content.getLineCount() > 3) {
					String str = s.toString();

					int cursorStart = apply_content.getSelectionStart();
					int cursorEnd = apply_content.getSelectionEnd();

					if (cursorStart == cursorEnd && cursorStart < str.length()
							&& cursorStart >= 1/* 是有光标 */) {
						str = str.substring(0, cursorStart - 1)
								+ str.substring(cursorStart);
					} else {
						str = str.substring(0, s.length() - 1);
					}

					apply_content.setText(str);
					apply_content.setSelection(apply_content.getText().length());

				}
			}
		});
		
		apply_title.setText(title);
		// Before any spinner selection the subtotal and total both show the single-person price.
		apply_price.setText(getResources().getString(R.string.apply_price, price));
		apply_price01.setText(price+"元");
		apply_price03.setText(price+"元");

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode, not requestCode. The coupon screen returns the discount amount
		// in "infoId" and the coupon value in "type". With money 300 and discount "50", the total
		// shows "250元".
		switch (resultCode) {
		case 1:
			String preferential = data.getStringExtra("infoId");
			if (preferential != null) {
				coupons = data.getStringExtra("type");
				apply_price02.setText(preferential+"元");
				int totle = money-Integer.parseInt(preferential);
				apply_price03.setText(totle+"元");
			}
			break;
		}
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
		}
	}

	void submit() {
		String name = apply_name.getText().toString();
		String tel = apply_tel.getText().toString();
		// Same two-character head-count parsing as apply_used. Checks run in order: empty name,
		// then phone format via Utils.isMobileNum, then agreement. Only the first failing check
		// shows a toast.
		String num = apply_num.getText().toString().substring(0, 2).trim();
		String remark = apply_content.getText().toString();

		if (name.equals("")) {
			ToastUtil.showMessage(getApplicationContext(), "请输入姓名");
		}else if(!Utils.isMobileNum(tel)){
			ToastUtil.showMessage(getApplicationContext(), "请输入正确的手机号");
		}else if(mistake){
			// Sends the current user's id and key from Contents.user along with the form fields;
			// coupons may be null if none was chosen.
			ApiClient.addsignup(this, Contents.user.id,
					Contents.user.key, infoId, tel, remark,name, num, coupons,
					new ApiClient.ClientCallback() {
						@Override
						public void onSuccess(Object data) {
							OfMyProgressDialog.close();
							BaseRsp baseRsp = (BaseRsp) data;
							ToastUtil.showMessage(getApplicationContext(),
									baseRsp.msg);
							// The server message is shown either way, but only code "0" closes the
							// form.
							if (baseRsp.code.equals("0")) {
								finish();
							}
						}

						@Override
						public void onStart() {
							OfMyProgressDialog.show(OfApplyActivity.this,"加载中...");
						}

						@Override
						public void onFailure(String error) {
							OfMyProgressDialog.close();
							ToastUtil.showMessage(getApplicationContext(),
									"失败");
						}
					});
		}
	}
	
	@SuppressLint("NewApi")
	void initview() {
		apply_num = (MySpinner) findViewById(R.id.apply_num);
		ArrayList<String> people = new ArrayList<String>();
		// Builds the labels "1   人" to "10   人"; their first two characters trimmed parse as the
		// count for both one- and two-digit values.
		for (int i = 1; i < 11; i++) {
			people.add(i+"   人");
		}
		// price must be an integer string, or parseInt throws here during init.
		money = Integer.parseInt(price);
		apply_num.setData(people);
		apply_num.setOnItemSelectedListener(new SpinnerOnItemSelectedListener());
	}
	class SpinnerOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// For example, price "150" and "3   人" give money 450, so the subtotal and total both
			// show "450元" and the discount shows "0元".
			String num = apply_num.getText().toString().substring(0, 2).trim();
			// The coupons offered depend on the head count, so a new count drops the chosen one
			// and resets the totals to price times people.
			coupons = null;
			apply_price02.setText("0元");
			money= Integer.parseInt(price)*Integer.parseInt(num);
			apply_price01.setText(money+"元");
			apply_price03.setText(money+"元");
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}
}
