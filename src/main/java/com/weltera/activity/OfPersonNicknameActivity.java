/*
 * A nickname editor that pre-fills the shared user's current nick and, on save, passes only a
 * changed name to Event.postUpdate. The screen closes on the first non-null UserModel event it
 * receives through EventBus.
 */
package com.weltera.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltera.R;
import com.weltera.app.BaseActivity;
import com.weltera.data.model.UserModel;
import com.weltera.eventbus.Event;
import com.weltera.utils.Contents;
import com.weltera.utils.OfViewUtil;
import com.weltera.view.ToastUtil;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_nickname)
public class OfPersonNicknameActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewById
	EditText nick_verify;

	@ViewById(R.id.tv_title_bar)
	TextView tv_title_bar;
	/**
	 * Holds the nick shown when the screen opened; it stays null if the user had none, so any
	 * non-blank entry then counts as a change.
	 */
	private String currentname;

	@AfterViews
	void init() {
		OfViewUtil.bindView(tv_title_bar, "修改昵称");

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
		if (Contents.user.nick != null) {
			nick_verify.setText(Contents.user.nick);
			currentname = Contents.user.nick;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lasts until onDestroy, so an update broadcast while this screen is open
		// closes it.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 收到用户信息更新事件后关闭页面
	 */
	public void onEventMainThread(UserModel user) {
		if (user != null) {
			finish();
		}
	}

	private void submit() {

		String name = nick_verify.getText().toString();

		if (name.trim().equals("")) {

			ToastUtil.showMessage(this, "昵称不能为空");
		} else if (!name.equals(currentname)) {
			// Type 3 is the code that OfMyPersonActivity handles as a name change, where it
			// redraws only the name.
			UserModel e = new UserModel();
			e.userId = Contents.user.id;
			e.userKey = Contents.user.key;
			e.nick = name;
			e.type = 3;
			Event.postUpdate(e, this);

		} else {
			// Saving an unchanged name closes the screen without sending anything.
			finish();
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
