/*
 * Shows a paged grid of guide entries with pull-down refresh and pull-up paging. The first page is
 * shown from a JSON copy saved in preferences under "discoverradious" when that copy holds
 * entries; otherwise it is requested through Event.postGetRaiderList. Results come back as
 * GetRaiderListEvent: type 2 replaces the list and re-saves the cache, while type 1 appends and
 * advances pageIndex. One shared list backs the adapter. A delayed handler message ends the
 * refresh spinner after 2.5 seconds in case no event arrives.
 */
package com.weltera.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.weltera.R;
import com.weltera.adapter.OfFastAdapter;
import com.weltera.app.BaseActivity;
import com.weltera.data.model.QueryDestinationsModel;
import com.weltera.data.model.RaiderModel;
import com.weltera.data.rsp.QueryRaiderRsp;
import com.weltera.eventbus.Event;
import com.weltera.eventbus.GetRaiderListEvent;
import com.weltera.fastadapter.FieldMap;
import com.weltera.network.NetReceiver;
import com.weltera.utils.Contents;
import com.weltera.utils.OfViewUtil;
import com.weltera.utils.Utils;
import com.weltera.view.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_raiders)
public class OfRaidersActivity extends BaseActivity implements OnRefreshListener2<GridView>{

	@ViewById(R.id.pr_gv_radious)
	PullToRefreshGridView pr_gv_radious;
	@ViewById(R.id.tv_title_bar)
	TextView tv_title_bar;
	/**
	 * Last page shown. Pull-up asks for pageIndex + 1, and the event handler advances this only
	 * when that page arrives.
	 */
	private int pageIndex = 1;
	private ArrayList<RaiderModel> list = new ArrayList<RaiderModel>();
	
	private QueryDestinationsModel model;
	
	NetReceiver mReceiver = new NetReceiver();
	IntentFilter mFilter = new IntentFilter();
	
	/**
	 * The first short page shows a toast only when it is empty; every later short page shows one.
	 */
	private boolean isFirst = true;
	private OfFastAdapter<RaiderModel> adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		unregisterReceiver(mReceiver);
	}
	@AfterViews void afterViews(){
		OfViewUtil.bindView(tv_title_bar, "自驾攻略");
		
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(mReceiver, mFilter);
		
		model = new QueryDestinationsModel();
		model.pageNo = String.valueOf(pageIndex);
		
		pr_gv_radious.setOnRefreshListener(this);
		initView();
	}
	private void initView(){
		String s = Utils.getPreferencesString(this, "discoverradious");
		if(s!=null){
			QueryRaiderRsp r = QueryRaiderRsp.parse(s);
			if(r!=null&&r.raiders!=null&&r.raiders.size()>0){
				// A cached copy is replayed as a type 2 event, so it takes the same path as a
				// network result and no request is sent.
				EventBus.getDefault().post(new GetRaiderListEvent(r,2));
				return;
			}
		}
		Event.postGetRaiderList(model,2, this);
	}
	public void onEventMainThread(GetRaiderListEvent e){
		if(e.mQueryRaiderRsp!=null){
			pr_gv_radious.onRefreshComplete();
			ArrayList<RaiderModel> l = e.mQueryRaiderRsp.raiders;
			if(e.type==2){
				list.clear();
			}else{
				pageIndex++;
			}
			// A page shorter than Contents.PAGENUM is taken as the last one, so pulling up is
			// switched off. For example, if a full page held 10, a page of 7 would leave pull-down
			// only.
			if(l.size()<Contents.PAGENUM){
				pr_gv_radious.setMode(Mode.PULL_FROM_START);
				if(isFirst){
					isFirst=false;
					if(l.size()==0){
						ToastUtil.showMessage(this, getString(R.string.loadno));
					}
				}
				else{
					ToastUtil.showMessage(this, getString(R.string.loadno));
				}
				
			}else{
				pr_gv_radious.setMode(Mode.BOTH);
				Utils.initIndicator(pr_gv_radious,this);
			}
			// Added after the clear, so a type 2 event shows only its own page.
			list.addAll(l);
			
			// The adapter is built on the first page only; later pages change the same list, so
			// the grid keeps its scroll position.
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}else{
				adapter = 
						new OfFastAdapter<RaiderModel>(this, R.layout.item_raiders,list);
				adapter.addField("title", R.id.tv_raiders_title);
				adapter.addField("desc", R.id.tv_raiders_desc);
				adapter.addField("img", R.id.postBanaer);
				// This FieldMap makes the bound value for img the item's img URL plus the 168 by
				// 168 Utils.imgsize suffix.
				adapter.addField(new FieldMap("img",R.id.postBanaer)
				{
					@Override
					public Object fix(View itemV, Integer position, Object o,
							Object jo) {
						return list.get(position).img+Utils.imgsize(OfRaidersActivity.this, 168, 168);
					}
				});
				adapter.addField("description", R.id.tv_raiders_desc);
				pr_gv_radious.setAdapter(adapter);
				pr_gv_radious.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// The click position is used directly as the index into list.
						RaiderModel model_ = list.get(arg2);
						startActivity(new Intent(OfRaidersActivity.this,OfDiscoverDetailActivity_.class)
							.putExtra("infoId", model_.id).putExtra("type", "raiders"));
					}
				});
			}
			// Only type 2 results are saved, so the cache holds a single first page.
			if(e.type == 2){
				Utils.savePreferences(this, "discoverradious", 
						JSON.toJSON(e.mQueryRaiderRsp).toString());
			}
		}
	}
	@Click(R.id.btnTree_back)
	void back(){
		finish();
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<GridView> refreshView) {
		String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.pull_time,label));
		// Pull-down restarts at page 1, and the type 2 result clears the list.
		pageIndex = 1;
		try{
			model.pageNo = String.valueOf(pageIndex);
			Event.postGetRaiderList(model,2, this);
		}finally{
			// Scheduled in finally so the spinner is stopped within 2.5 seconds even if no result
			// event arrives.
			handler.sendEmptyMessageDelayed(3, 2500);
		}
	}
	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<GridView> refreshView) {
		try{
			// pageIndex moves on only when the page arrives, so a failed request is asked again.
			model.pageNo = String.valueOf(pageIndex + 1);
			Event.postGetRaiderList(model,1, this);
		}finally{
			handler.sendEmptyMessageDelayed(3, 2500);
		}
	}
	
	final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 3 is the delayed spinner stop scheduled by both refresh callbacks.
            if(msg.what==3){
            	pr_gv_radious.onRefreshComplete();
            }
            super.handleMessage(msg);
        }
	};
}
