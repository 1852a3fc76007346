/*
 * A coupon screen with four ViewPager pages: CouponsFragment instances for statuses 0, 1 and 2,
 * and a ReceiveFragment. Each page is paired by index with a tab TextView. Tab taps and page
 * swipes both end in setTabSelection, which recolors the tabs. The title-bar text opens
 * OfWebViewActivity_ on the usage-notes page under Config.BASE_API. Views are set up by hand in
 * onCreate without annotations, and onResume and onPause report to StatService.
 */
package com.weltera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltera.R;
import com.weltera.adapter.MyViewPagerAdapter;
import com.weltera.cfg.Config;
import com.weltera.fragment.CouponsFragment;
import com.weltera.fragment.ReceiveFragment;
import com.weltera.fragment.ViewPagerScroller;
import com.weltera.utils.OfViewUtil;
import com.weltera.utils.Utils;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;

/**
 * @description 我的自驾券
 */
public class OfMyCouponsActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	Fragment unused, beused, expired, receive;
	RelativeLayout text;
	TextView tv;
	/**
	 * texts, texts_id and mfragmentList share one index order, so tab i always shows page i.
	 */
	TextView texts[] = new TextView[4];
	int texts_id[] = { R.id.ticket_01, R.id.ticket_02, R.id.ticket_03, R.id.ticket_04 };
	ViewPagerScroller mScroller;
	ArrayList<Fragment> mfragmentList;
	ViewPager viewPager;
	MyViewPagerAdapter viewAdapter;
	String adress = Config.BASE_API + "/coupons/explain.do";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.bdstatservice(this);
		setContentView(R.layout.activity_ticket);
		TextView tv_title_bar = (TextView) findViewById(R.id.tv_title_bar);
		tv_title_bar.setText("我的自驾券");
		ViewStub backstub = (ViewStub) findViewById(R.id.stub_back);
		backstub.inflate();
		RelativeLayout back = (RelativeLayout) findViewById(R.id.stubTree_back);
		back.setOnClickListener(this);
		ViewStub stub = (ViewStub) findViewById(R.id.stub_text);
		stub.inflate();
		text = (RelativeLayout) findViewById(R.id.viewstub_textview);
		tv = (TextView) text.findViewById(R.id.compelettext);
		tv.setTextColor(getResources().getColor(R.color.list_color_value));
		OfViewUtil.bindView(tv, "使用说明");
		text.setOnClickListener(this);
		// initViews must run before setTabSelection, because it fills texts; otherwise the
		// recoloring would hit null entries.
		initViews();
		setTabSelection(0);
	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.ticket_viewpager);
		mfragmentList = new ArrayList<Fragment>();
		unused = CouponsFragment.newInstance(0);
		beused = CouponsFragment.newInstance(1);
		expired = CouponsFragment.newInstance(2);
		receive = new ReceiveFragment();
		mfragmentList.add(unused);
		mfragmentList.add(beused);
		mfragmentList.add(expired);
		mfragmentList.add(receive);
		viewAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), mfragmentList);
		viewPager.setAdapter(viewAdapter);
		viewPager.setOnPageChangeListener(this);
		for (int i = 0; i < 4; i++) {
			texts[i] = (TextView) findViewById(texts_id[i]);
			texts[i].setOnClickListener(this);
		}

	}

	/**
	 * Resets all four tabs to app_color, then marks one in blue; index must be between 0 and 3.
	 */
	private void setTabSelection(int index) {
		clearSelection();
		texts[index].setTextColor(getResources().getColor(R.color.blue));
	}

	private void clearSelection() {
		for (int i = 0; i < 4; i++) {
			texts[i].setTextColor(getResources().getColor(R.color.app_color));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.stubTree_back:
			finish();
			break;
		case R.id.viewstub_textview:
			Intent intent = new Intent(OfMyCouponsActivity.this, OfWebViewActivity_.class);
			intent.putExtra("of_tarent_name", "使用说明");
			intent.putExtra("of_tarent_url", adress);
			startActivity(intent);

			break;
		default:
			// Any other clicked view is compared with the four tab ids. On a match the page jumps
			// with scroll duration 0, and 500 ms is then restored so later swipes still animate. A
			// new ViewPagerScroller is made on each tap.
			for (int i = 0; i < 4; i++) {
				if (v.getId() == texts_id[i]) {
					// 切换时取消viewpager切换的动画
					mScroller = new ViewPagerScroller(viewPager.getContext());
					mScroller.setScrollDuration(0);
					mScroller.initViewPagerScroll(viewPager);

					viewPager.setCurrentItem(i);
					setTabSelection(i);

					mScroller.setScrollDuration(500);
					mScroller.initViewPagerScroll(viewPager);
				}
			}
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Keeps the tab colors in step with swipes; it also runs when a tab tap changes the page
		// through setCurrentItem.
		setTabSelection(arg0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);
		// Any RESULT_OK returned to this activity moves back to page 0 and its tab.
		if (resultCode == RESULT_OK) {
			viewPager.setCurrentItem(0);
			setTabSelection(0);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// StatService.onResume and onPause are called as a pair so the stats service can track
		// visible time.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

}
