/*
 * A profile tab fragment that shows the signed-in user's avatar, sex icon and name, or a sign-in
 * prompt, and opens the personal pages behind a login check. It reads the shared user in
 * Contents.user when its view is built. It then keeps the header current through UserModel events
 * from EventBus, whose type field picks which part to redraw. Registration happens in onCreate and
 * removal in onDestroy, so events are received for the whole fragment lifetime, including while
 * its view is being rebuilt.
 */
package com.weltera.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.weltera.R;
import com.weltera.data.model.UserModel;
import com.weltera.utils.Contents;
import com.weltera.utils.OfViewUtil;
import com.weltera.utils.Utils;
import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

/**
 * Every row below uses this fragment as its click listener, and onClick tells them apart by view
 * id.
 */
@SuppressLint("NewApi")
public class OfMyPersonActivity extends Fragment implements View.OnClickListener {

	TableRow info_myactivity, info_mycollect, info_ticket, info_myset;
	ImageView info_icon, info_sex;
	TextView tv_title_bar, info_name;
	LinearLayout info_login;
	View mMainView;
	/**
	 * Shared by every avatar load; RGB_565 and in-sample scaling keep the decoded bitmap small,
	 * with memory and disk caching enabled.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The fields are filled by afterViews, so they exist only after this inflate; an event
		// arriving earlier would find them null.
		mMainView = inflater.inflate(R.layout.activity_personinfo, container,
				false);
		afterViews();
		return mMainView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	void afterViews() {
		info_myactivity = (TableRow) mMainView
				.findViewById(R.id.info_myactivity);
		info_mycollect = (TableRow) mMainView
				.findViewById(R.id.info_mycollect);
		info_ticket = (TableRow) mMainView.findViewById(R.id.info_ticket);
		info_myset = (TableRow) mMainView.findViewById(R.id.info_myset);
		info_icon = (ImageView) mMainView.findViewById(R.id.info_icon);
		info_sex = (ImageView) mMainView.findViewById(R.id.info_sex);
		tv_title_bar = (TextView) mMainView.findViewById(R.id.tv_title_bar);
		info_name = (TextView) mMainView.findViewById(R.id.info_name);
		info_login = (LinearLayout) mMainView.findViewById(R.id.info_login);
		// Listeners are attached before initView runs because setOnClickListener makes the view
		// clickable again, which would undo initView's setClickable(false) for a signed-in user.
		info_login.setOnClickListener(this);
		info_myactivity.setOnClickListener(this);
		info_mycollect.setOnClickListener(this);
		info_ticket.setOnClickListener(this);
		info_myset.setOnClickListener(this);
		OfViewUtil.bindView(tv_title_bar, "个人中心");
		// Type 0 is the full-refresh code that onEventMainThread also uses for the shared user.
		Contents.user.type = 0;
		initView(Contents.user.islogin);
	}

	/**
	 * Type selects a partial redraw: 0 redraws everything for the given login state, 1 the avatar,
	 * 2 the sex icon and 3 the name; other values change nothing. For example, an event with type
	 * 3 and a null nick shows Contents.user.mobile instead.
	 */
	public void onEventMainThread(UserModel user) {
		if (user != null) {

			switch (user.type) {
			case 0:
				initView(user.islogin);
				break;
			case 1:
				if (user.header != null) {
					ImageLoader.getInstance().displayImage(
							user.header + Utils.imgsize(getActivity(), 80, 80),
							info_icon, options);
				}
				break;
			case 2:
				if (user.sex != null) {
					info_sex.setVisibility(View.VISIBLE);
					if (user.sex.equals("1")) {
						info_sex.setImageResource(R.drawable.icon_man);
					} else if (user.sex.equals("0")) {
						info_sex.setImageResource(R.drawable.icon_woman);
					}
				} else {
					info_sex.setVisibility(View.GONE);
				}

				break;
			case 3:
				if (user.nick != null) {
					info_name.setText(user.nick);
				} else {
					info_name.setText(Contents.user.mobile);
				}
				break;
			default:
				break;
			}
			// This resets the shared user's type, not the type of the event object, once any
			// non-null event is handled.
			Contents.user.type = -1;
		}

	}

	/**
	 * Opens the login screen as a side effect when signed out, then returns the current flag
	 * without waiting for the login result.
	 */
	private boolean islogin() {

		if (!Contents.user.islogin) {
			Intent intent = new Intent(getActivity(), OfLoginActivity_.class);
			startActivity(intent);
		}
		return Contents.user.islogin;
	}

	// 根据登录状态显示用户信息
	private void initView(boolean islogin) {
		if (islogin) {
			info_login.setClickable(false);
			// Only a header longer than one character is loaded; otherwise the current image stays
			// in place.
			if (Contents.user.header != null
					&& Contents.user.header.length() > 1) {
				ImageLoader.getInstance().displayImage(
						Contents.user.header
								+ Utils.imgsize(getActivity(), 80, 80),
						info_icon, options);
			}
			if (Contents.user.sex != null) {
				info_sex.setVisibility(View.VISIBLE);

				if (Contents.user.sex.equals("1")) {
					info_sex.setImageResource(R.drawable.icon_man);
				} else if (Contents.user.sex.equals("0")) {
					info_sex.setImageResource(R.drawable.icon_woman);
				}
			} else {
				info_sex.setVisibility(View.GONE);
			}
			if (Contents.user.nick != null) {
				info_name.setText(Contents.user.nick);
			} else {
				info_name.setText(Contents.user.mobile);
			}
		} else {
			// Signed out: placeholder icon, no sex icon, a sign-in label, and the login row made
			// tappable again.
			info_icon.setImageResource(R.drawable.ic_myicon);
			info_sex.setVisibility(View.GONE);
			info_name.setText("登录");
			info_login.setClickable(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.info_login:
			islogin();
			break;
		case R.id.info_myactivity:
			// Each personal page is started only when islogin() returns true; otherwise the tap
			// only opens the login screen.
			if (islogin()) {
				startActivity(new Intent(getActivity(),
						OfMyActivitysActivity_.class));
			}
			break;
		case R.id.info_mycollect:
			if (islogin()) {
				startActivity(new Intent(getActivity(),
						OfCollectsActivity_.class));
			}
			break;
		case R.id.info_ticket:
			if (islogin()) {
				startActivity(new Intent(getActivity(),
						OfMyCouponsActivity.class));
			}
			break;
		case R.id.info_myset:
			if (islogin()) {
				startActivity(new Intent(getActivity(),
						OfPersonSetActivity_.class));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// onPause and onResume report to StatService in pairs, so page time is counted only while
		// the fragment is resumed.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);

	}
}
