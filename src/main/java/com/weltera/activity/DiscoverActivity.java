/*
 * Shows the destination list for the current city in a pull-to-refresh list. When the view is
 * built, the adapter starts with one default-constructed model. Any response cached in preferences
 * is then parsed and re-posted as a GetFindListEvent, and a fresh request is issued for
 * Config.CUR_CITY. Each GetFindListEvent with non-null destinations replaces the adapter contents
 * and overwrites the cache. EventBus registration happens in onCreate, before onCreateView, so the
 * events posted while the view is built already have a subscriber.
 */
package com.weltera.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.weltera.R;
import com.weltera.adapter.OfQueryDiscoverAdapter;
import com.weltera.cfg.Config;
import com.weltera.data.model.QueryFindModel;
import com.weltera.data.rsp.QueryFindRsp;
import com.weltera.eventbus.Event;
import com.weltera.eventbus.GetFindListEvent;
import com.weltera.utils.OfViewUtil;
import com.weltera.utils.Utils;
import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 发现界面
 * 
 */
public class DiscoverActivity extends Fragment {
	PullToRefreshListView mPullRefreshScrollView;
	TextView tv_title_bar;
	private OfQueryDiscoverAdapter adapter;
	private ArrayList<QueryFindModel> lists;
	View mMainView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.activity_discovers, container, false);
		afterViews();
		return mMainView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Handles both the cached replay and network results. An event whose destinations list is null
	 * is ignored, so the list and cache keep their previous content. Saving the whole response as
	 * JSON is what lets the next launch fill the list before the network answers.
	 */
	public void onEventMainThread(GetFindListEvent event) {
		if (event.mFindRsp.destinations != null) {
			mPullRefreshScrollView.onRefreshComplete();
			ArrayList<QueryFindModel> currentlists = event.mFindRsp.destinations;
			Utils.savePreferences(getActivity(), "discover", JSON.toJSONString(event.mFindRsp));
			adapter.clearlist();
			adapter.updateList(currentlists);
			adapter.notifyDataSetChanged();
		}
	}

	void afterViews() {
		mPullRefreshScrollView = (PullToRefreshListView) mMainView.findViewById(R.id.pull_refresh_listview);
		tv_title_bar = (TextView) mMainView.findViewById(R.id.tv_title_bar);
		OfViewUtil.bindView(tv_title_bar, "目的地");
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		Utils.initIndicator(mPullRefreshScrollView, getActivity());
		lists = new ArrayList<QueryFindModel>();
		// The single placeholder model is removed by clearlist the first time an event with
		// destinations arrives.
		lists.add(new QueryFindModel());
		adapter = new OfQueryDiscoverAdapter(getActivity(),lists);
		mPullRefreshScrollView.setAdapter(adapter);
		String result = Utils.getPreferencesString(getActivity(), "discover");
		// Replaying the cache goes through the same event handler as live data, so both paths fill
		// the list the same way.
		if (result != null) {
			com.weltera.data.rsp.QueryFindRsp findRsp = QueryFindRsp.parse(result);
			EventBus.getDefault().post(new GetFindListEvent(findRsp));
		}
		// Always requested after the cache replay, so a live response replaces whatever the cache
		// showed.
		Event.postGetFindList(Config.CUR_CITY,getActivity());
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.pull_time, label));
				// The finally block queues the stop message even if posting the request throws, so
				// the spinner does not stay stuck.
				try {
					Event.postGetFindList(Config.CUR_CITY,getActivity());
				} finally {
					handler.sendEmptyMessageDelayed(3, 2500);
				}
			}

		});
	}

	/**
	 * Only message 3 is handled; it ends the pull-refresh animation 2.5 seconds after a pull,
	 * whether or not data has arrived.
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
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume under the same page name, so each visible period is
		// counted once.
		StatService.onPageEnd(getActivity(),"details+DiscoverActivity");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(getActivity(),"details+DiscoverActivity");
	}

}
