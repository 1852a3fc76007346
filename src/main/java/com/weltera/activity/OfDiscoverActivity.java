/*
 * Fragment for the discover screen: an auto-scrolling ad carousel above a fixed row of four
 * shortcut buttons and up to four titled list sections. It registers with EventBus in onCreate,
 * before onCreateView, so that afterViews can replay cached JSON as GetFindListEvent and
 * GetFindAdsEvent and have them reach the handlers below. It then asks Event for fresh ads and
 * lists for Config.CUR_CITY. Each handler caches the response under the preference key that
 * afterViews reads back and rebuilds its part of the screen. Pull-to-refresh repeats the two
 * requests and schedules message 3 on the handler to stop the refresh indicator.
 */
package com.weltera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.weltera.R;
import com.weltera.adapter.OfImagePagerAdapter;
import com.weltera.adapter.OfQueryDiscover4Adapter;
import com.weltera.cfg.Config;
import com.weltera.data.model.QueryFindModel;
import com.weltera.data.rsp.AdsRsp;
import com.weltera.data.rsp.QueryFindRsp;
import com.weltera.eventbus.Event;
import com.weltera.eventbus.GetFindAdsEvent;
import com.weltera.eventbus.GetFindListEvent;
import com.weltera.ui.AutoScrollViewPager;
import com.weltera.ui.CirclePageIndicator;
import com.weltera.utils.Contents;
import com.weltera.utils.OfViewUtil;
import com.weltera.utils.Utils;
import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class OfDiscoverActivity extends Fragment implements RadioGroup.OnCheckedChangeListener {

	// 发现上方的轮播图
	AutoScrollViewPager autoScrollViewPager;

	CirclePageIndicator indicator; // 图片轮播指示器控件

	LinearLayout lv_discover_section; // 发现的容器

	RadioGroup rg_discover;

	int mLastFirstVisibleItem = 0;
	boolean mIsScrollingUp;
	View rowView;

	TextView tv_title_bar;

	View mMainView;
	PullToRefreshScrollView mPullRefreshScrollView;
	private int pageNo = 1;

	/**
	 * Message 3 is the only case handled; it ends the pull-to-refresh animation, which is also
	 * ended by the list handler when data arrives.
	 */
	final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 3:
				mPullRefreshScrollView.onRefreshComplete();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle saved) {
		super.onCreate(saved);
		// Registration must come before onCreateView because afterViews posts cached events
		// synchronously and this fragment must already be subscribed to receive them.
		EventBus.getDefault().register(this);
		Utils.bdstatservice(getActivity());// 百度统计服务
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
		mMainView = inflater.inflate(R.layout.activity_discover, container, false);
		afterViews();
		// Focus is requested on the title bar, so at creation the focused view is the title rather
		// than one of the views below it.
		tv_title_bar.setFocusable(true);
		tv_title_bar.setFocusableInTouchMode(true);
		tv_title_bar.requestFocus();
		return mMainView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Paired with the register call in onCreate, so events stop reaching this fragment once it
		// is destroyed.
		EventBus.getDefault().unregister(this);
		Log.v("huahua", "fragment2-->onDestroy()");
	}

	/**
	 * Finds the views the event handlers use, adds the button strip as child 0 of the section
	 * container, replays any cache, then requests fresh data. The handlers depend on the views
	 * found here and on the button strip staying at index 0.
	 */
	void afterViews() {

		mPullRefreshScrollView = (PullToRefreshScrollView) mMainView.findViewById(R.id.pull_refresh_scrollview);
		indicator = (CirclePageIndicator) mMainView.findViewById(R.id.indicator);
		autoScrollViewPager = (AutoScrollViewPager) mMainView.findViewById(R.id.av_discover_pager);
		Utils.setLayoutHeight(autoScrollViewPager, Contents.ah); // 设置轮播图的定高比
		lv_discover_section = (LinearLayout) mMainView.findViewById(R.id.lv_discover_section);
		tv_title_bar = (TextView) mMainView.findViewById(R.id.tv_title_bar);
		OfViewUtil.bindView(tv_title_bar, "发现");
		Utils.initIndicator(mPullRefreshScrollView, getActivity());

		// Only pulling down from the top starts a refresh.
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		View middelView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_middel_discover, null);
		RadioButton rb_destion = (RadioButton) middelView.findViewById(R.id.rb_destion);
		rb_destion.setTypeface(Config.getTTF(getActivity()));

		RadioButton rb_radious = (RadioButton) middelView.findViewById(R.id.rb_radious);
		rb_radious.setTypeface(Config.getTTF(getActivity()));

		RadioButton rb_lines = (RadioButton) middelView.findViewById(R.id.rb_lines);
		rb_lines.setTypeface(Config.getTTF(getActivity()));

		RadioButton rb_equment = (RadioButton) middelView.findViewById(R.id.rb_equment);
		rb_equment.setTypeface(Config.getTTF(getActivity()));

		// The button strip is added first so it sits at index 0, which the list handler keeps when
		// it clears old rows.
		lv_discover_section.addView(middelView);

		rg_discover = (RadioGroup) middelView.findViewById(R.id.rg_discover);

		// 中间4个字按钮的点击事件
		rg_discover.setOnCheckedChangeListener(this);
		String preDiscover = Utils.getPreferencesString(getActivity(), "discover");
		String preFindAds = Utils.getPreferencesString(getActivity(), "findads");
		// The cache is replayed only when both keys are present. On a first run neither is saved
		// yet, so only the network requests below fill the screen.
		if (preDiscover != null && preFindAds != null) {

			QueryFindRsp findRsp = QueryFindRsp.parse(preDiscover);
			EventBus.getDefault().post(new GetFindListEvent(findRsp));

			AdsRsp adsRsp = AdsRsp.parse(preFindAds);
			EventBus.getDefault().post(new GetFindAdsEvent(adsRsp));

		}

		// 发现的网络请求事件
		Event.postGetFindAds(Config.CUR_CITY, getActivity());
		Event.postGetFindList(Config.CUR_CITY, getActivity());

		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

				// 获取系统时间，显示最新更新的时间
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// The label shows the date and time of this pull, formatted by DateUtils.
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.pull_time, label));
				try {

					Event.postGetFindAds(Config.CUR_CITY, getActivity());
					Event.postGetFindList(Config.CUR_CITY, getActivity());
				} finally {

					// Scheduled in finally, so the indicator is stopped after 2.5 seconds even if
					// a request call throws or no list event ever arrives.
					handler.sendEmptyMessageDelayed(3, 2500);

				}

			}
		});

	}

	/**
	 * 生成整行的模块界面
	 * 
	 * @param models
	 * @param index
	 */
	protected void bindView(final ArrayList<QueryFindModel> models, final int index) {

		// Each call inflates a fresh row and appends it to the section container. The index
		// selects the title, the "type" extra passed to the detail screen and the screen the
		// "more" link opens: 0 destination, 1 raiders, 2 line, 3 equipment. Any other index adds a
		// row with no title or adapter.
		rowView = LayoutInflater.from(getActivity()).inflate(R.layout.row_layout_discover, null);

		TextView tv_discover_row_name = (TextView) rowView.findViewById(R.id.tv_discover_row_name);
		ListView lv_row = (ListView) rowView.findViewById(R.id.lv_row);
		LinearLayout more = (LinearLayout) rowView.findViewById(R.id.more_ll);

		if (index == 0) {

			tv_discover_row_name.setText("目的地");
			lv_row.setAdapter(new OfQueryDiscover4Adapter(getActivity(), R.layout.item_discover, models));
			lv_row.setOnItemClickListener(new ListView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// The position indexes models, the same list handed to this row's adapter.
					QueryFindModel findModel = models.get(position);
					startActivity(new Intent(getActivity(), OfDiscoverDetailActivity_.class)
							.putExtra("infoId", findModel.id).putExtra("type", "destination"));
				}
			});
			more.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					startActivity(new Intent(getActivity(), OfDestinationsActivity_.class));

				}
			});
		} else if (index == 1) {

			tv_discover_row_name.setText("自驾攻略");
			lv_row.setAdapter(new OfQueryDiscover4Adapter(getActivity(), R.layout.item_discover, models));
			lv_row.setOnItemClickListener(new ListView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					QueryFindModel findModel = models.get(position);
					startActivity(new Intent(getActivity(), OfDiscoverDetailActivity_.class)
							.putExtra("infoId", findModel.id).putExtra("type", "raiders"));
				}
			});
			more.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					startActivity(new Intent(getActivity(), OfRaidersActivity_.class));

				}
			});
		} else if (index == 2) {

			tv_discover_row_name.setText("推荐路线");
			lv_row.setAdapter(new OfQueryDiscover4Adapter(getActivity(), R.layout.item_discover, models));
			lv_row.setOnItemClickListener(new ListView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					QueryFindModel findModel = models.get(position);
					startActivity(new Intent(getActivity(), OfDiscoverDetailActivity_.class)
							.putExtra("infoId", findModel.id).putExtra("type", "line"));
				}
			});
			more.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					startActivity(new Intent(getActivity(), OfLinesActivity_.class));

				}
			});
		} else if (index == 3) {

			tv_discover_row_name.setText("实用装备");
			lv_row.setAdapter(new OfQueryDiscover4Adapter(getActivity(), R.layout.item_discover, models));
			lv_row.setOnItemClickListener(new ListView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					QueryFindModel findModel = models.get(position);
					startActivity(new Intent(getActivity(), OfDiscoverDetailActivity_.class)
							.putExtra("infoId", findModel.id).putExtra("type", "equipment"));
				}
			});
			more.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					startActivity(new Intent(getActivity(), OfEquipmentsActivity_.class));

				}
			});
		}

		lv_discover_section.addView(rowView);
	}

	/**
	 * Rebuilds the section rows from a list response, replacing whatever rows a previous event
	 * added, and saves the response as JSON so the next launch can show it before the network
	 * answers.
	 */
	public void onEventMainThread(GetFindListEvent event) {

		if (event.mFindRsp != null) {

			// 保留第一个子视图（中间按钮区），移除其余行
			for (int i = 0; i < lv_discover_section.getChildCount() + 2; i++) {

				if (lv_discover_section.getChildCount() > 1) {

					lv_discover_section.removeViewAt(1);
				}
			}

			mPullRefreshScrollView.onRefreshComplete();

			// 数据缓存
			String strPreferences = JSON.toJSONString(event.mFindRsp);
			// Saved under "discover", the key afterViews reads back. A replayed cache is therefore
			// saved again unchanged.
			Utils.savePreferences(getActivity(), "discover", strPreferences);

			// Sections are appended in fixed order, and a null section is skipped without leaving
			// a gap.
			if (event.mFindRsp.destinations != null) {

				bindView(event.mFindRsp.destinations, 0);
			}
			if (event.mFindRsp.raiders != null) {

				bindView(event.mFindRsp.raiders, 1);
			}
			if (event.mFindRsp.lines != null) {

				bindView(event.mFindRsp.lines, 2);
			}
			if (event.mFindRsp.equipments != null) {

				bindView(event.mFindRsp.equipments, 3);
			}

		}

	}

	/**
	 * Caches the ad response under "findads", then shows its ads in the carousel with the page
	 * indicator bound to it.
	 */
	public void onEventMainThread(GetFindAdsEvent event) {

		if (event.mAdsRsp != null) {

			// 图片轮播滚动广告
			// 数据缓存
			String strPreferences = JSON.toJSONString(event.mAdsRsp);
			Utils.savePreferences(getActivity(), "findads", strPreferences);
			autoScrollViewPager.startAutoScroll();

			autoScrollViewPager.setAdapter(new OfImagePagerAdapter(getActivity(), event.mAdsRsp.ads));
			// The indicator is bound after the adapter is set, so it reads the new page count.
			indicator.setViewPager(autoScrollViewPager);
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 中间4个文字按钮的点击事件
		switch (checkedId) {
		case R.id.rb_destion:

			// Checking id 0 unchecks the tapped button so the same one can fire again. The nested
			// callback for id 0 matches no case.
			group.check(0);
			startActivity(new Intent(getActivity(), OfDestinationsActivity_.class));

			break;
		case R.id.rb_radious:

			startActivity(new Intent(getActivity(), OfRaidersActivity_.class));
			group.check(0);

			break;
		case R.id.rb_lines:

			startActivity(new Intent(getActivity(), OfLinesActivity_.class));
			group.check(0);
			break;
		case R.id.rb_equment:

			startActivity(new Intent(getActivity(), OfEquipmentsActivity_.class));
			group.check(0);
			break;
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Page-end tracking uses the same page name as onResume so the statistics service can pair
		// the two calls.
		StatService.onPageEnd(getActivity(), "details+OfDiscoverActivity");
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(getActivity(), "details+OfDiscoverActivity");
	}

}
