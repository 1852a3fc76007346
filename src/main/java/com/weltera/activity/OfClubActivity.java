/*
 * Shows a pull-to-refresh list of club activities with two kinds of ads, all fed by event-bus
 * events. When the view is created it builds the adapter and replays any cached JSON responses as
 * events, so rows appear at once. It then requests fresh ads and page 1. Handlers for the three
 * event types update the adapter and write responses back to preferences, and list responses also
 * drive paging and the pull mode. Pulling down restarts from page 1, and pulling up requests the
 * next page.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.weltera.R;
import com.weltera.adapter.OfQueryClubAdapter;
import com.weltera.cfg.Config;
import com.weltera.data.model.ActivityModel;
import com.weltera.data.model.AdsModel;
import com.weltera.data.rsp.AdsRsp;
import com.weltera.data.rsp.QueryActivityRsp;
import com.weltera.eventbus.Event;
import com.weltera.eventbus.GetClubAdsEvent;
import com.weltera.eventbus.GetClubListEvent;
import com.weltera.eventbus.GetClubPicAdsEvent;
import com.weltera.utils.Contents;
import com.weltera.utils.OfViewUtil;
import com.weltera.utils.Utils;
import com.weltera.view.ToastUtil;
import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class OfClubActivity extends Fragment{
	PullToRefreshListView mPullRefreshScrollView;
	private OfQueryClubAdapter adapter;
	private ArrayList<ActivityModel> lists;
	private ArrayList<AdsModel> listsAd ;
	private ArrayList<AdsModel> listspic ;
	private int pageNo=1;
	private boolean isFirst=false;
	View mMainView;
	TextView tv_title_bar;
	View middelView;
	/**
	 * Message 3 ends the refresh animation. Each pull schedules it 2.5 s later, so the spinner
	 * stops even if no response arrives.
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here, before onCreateView, means the handlers already receive the cached
		// events that afterViews posts.
		EventBus.getDefault().register(this);
		}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
    	mMainView = inflater.inflate(R.layout.activity_clubs, container, false);
    	afterViews();
        return mMainView;
    }
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering on destroy stops events from reaching this fragment and its adapter after
		// it is gone.
		EventBus.getDefault().unregister(this);
	}
	
	public void onEventMainThread(GetClubAdsEvent event) {
		// A null response is ignored, leaving the current ads and the cache unchanged.
		if(event.mAdsRsp != null) {
			adapter.updateAds(event.mAdsRsp.ads);
			// The whole response is stored as JSON under a fixed key, which afterViews reads back
			// on the next start.
			Utils.savePreferences(getActivity(), "clubads", JSON.toJSON(event.mAdsRsp).toString());
		}
	}
	public void onEventMainThread(GetClubPicAdsEvent event) {
		if(event.picAdsRsp != null) {
			adapter.updatePicAds(event.picAdsRsp.ads);
			Utils.savePreferences(getActivity(), "clubpicads", JSON.toJSON(event.picAdsRsp).toString());
		}
	}
	
	public void onEventMainThread(GetClubListEvent event) {
		if (event.mActivityRsp != null) {
			mPullRefreshScrollView.onRefreshComplete();
			ArrayList<ActivityModel> currentlists = event.mActivityRsp.activitys;
			// Type 2 marks a first-page load: the response is cached and the old rows are cleared
			// before the new ones are added. Any other type is a next page, so pageNo advances
			// only once that page's data has arrived.
			if(event.type == 2){
				Utils.savePreferences(getActivity(), "activitys", JSON.toJSON(event.mActivityRsp).toString());
				adapter.clearlist();
			}else{
				pageNo++;
			}
			// A page shorter than Contents.PAGENUM turns pull-up off. The first short page only
			// sets isFirst, and every later one shows the R.string.loadno toast. A full page
			// enables both pull directions again.
			if(currentlists.size() < Contents.PAGENUM){
				mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				if(isFirst){
					ToastUtil.showMessage(getActivity(),getString(R.string.loadno));
				}else{
					isFirst = true;
				}
			}else{
				mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
				Utils.initIndicator(mPullRefreshScrollView,getActivity());
			}
			// New rows go to the adapter after the optional clear above, and then the list is told
			// to redraw.
			adapter.updateList(currentlists);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * The adapter must exist before the cached events are posted below, because their handlers use
	 * it at once.
	 */
	@SuppressWarnings("unchecked")
	void afterViews() {
		mPullRefreshScrollView = (PullToRefreshListView) mMainView.findViewById(R.id.pull_refresh_listview);
		tv_title_bar = (TextView)mMainView.findViewById(R.id.tv_title_bar) ;
		OfViewUtil.bindView(tv_title_bar, "活动") ;
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		Utils.initIndicator(mPullRefreshScrollView,getActivity());
		lists = new ArrayList<>();
		lists.add(new ActivityModel());
		listsAd = new ArrayList<>();
		listspic = new ArrayList<>();
		adapter = new OfQueryClubAdapter(getActivity(), lists, listsAd, listspic);
		mPullRefreshScrollView.setAdapter(adapter);
		String pre = Utils.getPreferencesString(getActivity(), "activitys");
		String ads = Utils.getPreferencesString(getActivity(), "clubads");
		String picads = Utils.getPreferencesString(getActivity(), "clubpicads");
		// Cached content is replayed only when all three keys exist. If any is missing, the screen
		// waits for the network requests below.
		if (pre != null&&ads!=null&&picads!=null) {
			QueryActivityRsp rsp = QueryActivityRsp.parse(pre);
			AdsRsp adsrsp = AdsRsp.parse(ads);
			AdsRsp adspic = AdsRsp.parse(picads);
			if(lists.size()==Contents.PAGENUM){
				mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
				Utils.initIndicator(mPullRefreshScrollView, getActivity());
			}
			// Posted from the main thread, these reach this fragment's handlers directly. The list
			// event uses type 2, so it clears and re-caches like a fresh first page.
			EventBus.getDefault().post(new GetClubAdsEvent(adsrsp));
			EventBus.getDefault().post(new GetClubPicAdsEvent(adspic));
			EventBus.getDefault().post(new GetClubListEvent(rsp,2));
		}
		// The network requests are sent whether or not a cache was found.
		Event.postGetClubPicAds(getActivity(),Config.CUR_CITY);
		Event.postGetClubAds(getActivity(),Config.CUR_CITY);
		Event.postGetClubList(getActivity(), String.valueOf(pageNo),Config.CUR_CITY, 2);
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase p_refreView) {
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
									DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				p_refreView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.pull_time, label));
				 // Pull-down resets paging to page 1. Pull-up asks for pageNo + 1, so the first
				 // pull-up asks for page 2.
				 pageNo=1;
				try {
					Event.postGetClubPicAds(getActivity(),Config.CUR_CITY);
					Event.postGetClubAds(getActivity(),Config.CUR_CITY);
					Event.postGetClubList(getActivity(), String.valueOf(pageNo),Config.CUR_CITY, 2);
				}finally{
					handler.sendEmptyMessageDelayed(3, 2500); 
				}
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase p_refreView) {
				try {
					// The next page number is computed here, but pageNo itself is bumped only by
					// the list handler. Repeated pulls before a response therefore ask for the
					// same page.
					Event.postGetClubList(getActivity(), String.valueOf(pageNo + 1),Config.CUR_CITY, 1);
				}finally {
					handler.sendEmptyMessageDelayed(3, 2500); 
				}
			}
		});
	}
	
	
	
	@Override
	public void onPause() {
		super.onPause();
		// 统计页面的结束  
		StatService.onPageEnd(getActivity(), "details+OfClubActivity"); 
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// 统计页面的开始  
		StatService.onPageStart(getActivity(), "details+OfClubActivity"); 
	}
}
