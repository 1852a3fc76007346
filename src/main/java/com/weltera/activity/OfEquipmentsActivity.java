/*
 * Shows a paged grid of equipment items under an auto-scrolling ad banner, with type and price
 * filters chosen on a separate picker screen. Requests go out through Event with mode 2 (replace
 * from page one) or mode 1 (append the next page). Replies come back on the main thread as
 * EventBus events, which rebuild the grid and the banner. The page counter i, the shared query
 * model and the filter flags are read and written by the refresh listeners, the reply handlers and
 * onActivityResult. Unfiltered first-page replies are cached in preferences, so the next launch
 * can show them without a request.
 */
package com.weltera.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.weltera.R;
import com.weltera.adapter.OfFastAdapter;
import com.weltera.adapter.OfImagePagerAdapter;
import com.weltera.app.BaseActivity;
import com.weltera.data.model.AdsModel;
import com.weltera.data.model.EquipmentModel;
import com.weltera.data.model.QueryEquipmentsModel;
import com.weltera.data.rsp.QueryEquipmentRsp;
import com.weltera.data.rsp.QueryRecommendEquipmentsRsp;
import com.weltera.eventbus.Event;
import com.weltera.eventbus.GetEquipmentsAdsEvent;
import com.weltera.eventbus.GetEqumentListEvent;
import com.weltera.fastadapter.FieldMap;
import com.weltera.network.NetReceiver;
import com.weltera.ui.AutoScrollViewPager;
import com.weltera.ui.CirclePageIndicator;
import com.weltera.ui.MyGridView;
import com.weltera.utils.Contents;
import com.weltera.utils.OfViewUtil;
import com.weltera.utils.Utils;
import com.weltera.view.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@SuppressWarnings("rawtypes")
@EActivity(R.layout.activity_equipments)
public class OfEquipmentsActivity extends BaseActivity {
	@ViewById(R.id.tv_title_bar)
	TextView tv_title_bar;
	@ViewById(R.id.pull_refresh_scrollview)
	PullToRefreshScrollView mPullRefreshScrollView; // 分页加载
	@ViewById
	RadioButton rb_one_selected;// 类型筛选
	@ViewById
	RadioButton rb_two_selected;// 价位筛选
	@ViewById(R.id.lv_row)
	MyGridView lv_row;
	/**
	 * True while a type or price filter is applied; either flag stops replies from being written
	 * to the cache, so the cached list stays unfiltered.
	 */
	private boolean istype = false;
	private boolean isprice = false;
	/**
	 * Number of the last page whose reply has arrived; pull-up asks for i + 1, and i only advances
	 * when that append reply comes in.
	 */
	private int i = 1;// 页码
	ArrayList<EquipmentModel> list = new ArrayList<EquipmentModel>();
	/**
	 * One query object is reused for every request, so the type, price and page set on it stay in
	 * force until changed.
	 */
	private QueryEquipmentsModel model;
	NetReceiver mReceiver = new NetReceiver();
	IntentFilter mFilter = new IntentFilter();
	// 轮播
	@ViewById(R.id.av_ads_pager)
	AutoScrollViewPager autoScrollViewPager;
	@ViewById(R.id.indicator)
	CirclePageIndicator indicator;
	String url = "http://images.example/uploadimg/lines/9091_big.gif";
	/**
	 * Keeps the first reply from showing the no-more-data toast unless it is empty; every later
	 * short reply shows it.
	 */
	private boolean isFirst = true;
	
	@Click
	void rb_one_selected() {
		startActivityForResult(
				new Intent(this, OfItemsActivity_.class).putExtra("infoId", 4),
				1);
	}

	@Click
	void rb_two_selected() {
		startActivityForResult(
				new Intent(this, OfItemsActivity_.class).putExtra("infoId", 5),
				2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration has to be in place before afterViews runs initView, which may post cached
		// replies to this activity; an event posted with no subscriber is not delivered.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Pairs with the registerReceiver call in afterViews.
		unregisterReceiver(mReceiver);
	}

	@AfterViews
	void afterViews() {
		OfViewUtil.bindView(tv_title_bar, "自驾装备");
		Utils.setLayoutHeight(autoScrollViewPager,Contents.ah);
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mReceiver, mFilter);
		model = new QueryEquipmentsModel();
		model.pageNo = String.valueOf(i);
		initView();
		mPullRefreshScrollView
		.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						getString(R.string.pull_time, label));
				// Resets to the first page; the mode 2 reply clears the list instead of appending.
				i = 1;
				try {
					model.pageNo = String.valueOf(i);
					Event.postGetEqumentList(model,2,OfEquipmentsActivity.this);
					Event.postEquipmentsAds(OfEquipmentsActivity.this);
				} finally {
					// Closes the refresh indicator after 2.5 seconds even if no reply arrives; a
					// reply closes it sooner through onRefreshComplete.
					handler.sendEmptyMessageDelayed(3, 2500);
				}
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				try {
					// Asks for the page after the last loaded one without changing i; e.g. with
					// pages 1 and 2 shown, i is 2 and page 3 is requested.
					model.pageNo = String.valueOf(i + 1);
					Event.postGetEqumentList(model,1,OfEquipmentsActivity.this);
				} finally {
					handler.sendEmptyMessageDelayed(3, 2500);
				}
			}
		});
		tv_title_bar.setFocusable(true);
		tv_title_bar.setFocusableInTouchMode(true);
		tv_title_bar.requestFocus();
	}
	private void initView() {
		String mStrGetEquipment = Utils.getPreferencesString(this, "discoverequip");
		String mStrGetEquipmentAds = Utils.getPreferencesString(this, "discoverequipads");
		// The cache is used only when both entries are stored, the list parses with at least one
		// item and the ads parse; otherwise both are fetched fresh.
		if (mStrGetEquipment!=null && mStrGetEquipmentAds!=null) {
			QueryEquipmentRsp mQ = QueryEquipmentRsp.parse(mStrGetEquipment);
			QueryRecommendEquipmentsRsp mAd = QueryRecommendEquipmentsRsp.parse(mStrGetEquipmentAds); 
			if (mQ != null && mQ.equipments!=null && mQ.equipments.size()>0 && mAd!=null) {
				// Cached replies go through the same handlers as network replies, with mode 2 so
				// the list starts empty.
				EventBus.getDefault().post(new GetEquipmentsAdsEvent(mAd));
				EventBus.getDefault().post(new GetEqumentListEvent(mQ,2));
				return; 
			}
		}
		Event.postGetEqumentList(model,2,OfEquipmentsActivity.this);
		Event.postEquipmentsAds(OfEquipmentsActivity.this);
	}
	public void onEventMainThread(final GetEqumentListEvent event) {
		if (event.mEquipmentRsp != null) {
			mPullRefreshScrollView.onRefreshComplete();
			final ArrayList<EquipmentModel> mequipemtns = event.mEquipmentRsp.equipments;
			// Mode 2 replaces the list; any other mode is an appended page, and that is when i
			// moves forward.
			if(event.type==2){
				list.clear();
			}else{
				i++;
			}
			// A page shorter than Contents.PAGENUM is taken as the last one, so pull-up is
			// switched off until a later full page sets Mode.BOTH again.
			if (mequipemtns.size() < Contents.PAGENUM) {
				mPullRefreshScrollView.setMode(Mode.PULL_FROM_START);
				if (isFirst) {
					isFirst = false;
					if (mequipemtns.size() == 0) {
						ToastUtil.showMessage(this, getString(R.string.loadno));
					}
				} else {
					ToastUtil.showMessage(this, getString(R.string.loadno));
				}
			} else {
				mPullRefreshScrollView.setMode(Mode.BOTH);
				Utils.initIndicator(mPullRefreshScrollView, this);	
			}
			list.addAll(mequipemtns);
			// A new adapter over the whole list is built and set on every reply, so the grid
			// always shows list as it now stands.
			OfFastAdapter<EquipmentModel> mAdapter = new OfFastAdapter<EquipmentModel>(this, R.layout.item_equments, list);
			mAdapter.addField("title",R.id.tv_equments_title);
			mAdapter.addField("description", R.id.tv_equments_desc);
			mAdapter.addField("price",R.id.tv_equments_price);
			mAdapter.addField(new FieldMap("img", R.id.iv_equments_img) {
				@Override
				public Object fix(View itemV, Integer itemRID,
						Object itemData, Object itemHoldV) {
					// itemRID is used as the row index into list, and the image URL gets the
					// Utils.imgsize(120, 120) suffix.
					return list.get(itemRID).img + Utils.imgsize(120, 120);
				}
			});
			lv_row.setAdapter(mAdapter);
			lv_row.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position,
						long arg3) {
					EquipmentModel equipmentModel = list.get(position);
					startActivity(new Intent(OfEquipmentsActivity.this, OfDiscoverDetailActivity_.class).putExtra("infoId", equipmentModel.id)
					.putExtra("type", "equipment"));
				}
			});
			// Only an unfiltered first-page reply is cached, so initView never replays a filtered
			// or partial list.
			if (event.type==2 && !istype && !isprice) {
				Utils.savePreferences(this, "discoverequip", JSON.toJSON(event.mEquipmentRsp).toString()); 
			}
		}
	}
	/**
	 * Restarts auto-scroll, sets a new pager adapter over the ads, links the dot indicator to the
	 * pager and caches the ad reply for initView.
	 */
	public void onEventMainThread(GetEquipmentsAdsEvent event) {
		if (event.mAdsRsp != null) {
			ArrayList<AdsModel> ads = event.mAdsRsp.equipments;
			/** 设置轮播 */
			autoScrollViewPager.startAutoScroll();
			autoScrollViewPager
			.setAdapter(new OfImagePagerAdapter(OfEquipmentsActivity.this, ads));
			indicator.setViewPager(autoScrollViewPager);
			Utils.savePreferences(this, "discoverequipads", JSON.toJSON(event.mAdsRsp).toString()); 
		}
	}
	@Click(R.id.iv_title_back)
	void back() {
		finish();
	}
	/**
	 * Message 3 comes only from the refresh listeners and acts as a timeout for the pull
	 * indicator.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 3) {
				mPullRefreshScrollView.onRefreshComplete();
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * Request 1 is the type picker and request 2 the price picker; result 2 carries a choice in
	 * the infoId extra, and result 1 clears that filter. Each branch resets to page one and
	 * reloads with mode 2, leaving the other filter on the model.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			switch (resultCode) {
			case 2:
				if (data != null) {
					istype = true;
					// The picker returns the shown label; its position in type_items selects the
					// code at the same position in type_items_code, so the two arrays must keep
					// the same order. If no label matches, istype is still set but no request is
					// sent.
					String bt1 = data.getStringExtra("infoId");
					String[] btstr = getResources().getStringArray(
							R.array.type_items_code);
					String[] btstrs = getResources().getStringArray(
							R.array.type_items);
					for (int j = 0; j < btstrs.length; j++) {
						if (bt1.equals(btstrs[j])) {
							model.type = btstr[j];
							i = 1;
							model.pageNo = String.valueOf(i);
							Event.postGetEqumentList(model,2,OfEquipmentsActivity.this);
							break;	} }
				}
				break;
			case 1:		
				model.type = null;
				istype = false;
				i = 1;
				model.pageNo = String.valueOf(i);
				Event.postGetEqumentList(model,2,OfEquipmentsActivity.this);
				break;
			default:
				break;
			}
			// Clicking the radio button checks it, so it is set back to whether a type filter is
			// now in force.
			rb_one_selected.setChecked(istype);
			break;
		case 2:
			switch (resultCode) {
			case 2:
				if (data != null) {
					String bt = data.getStringExtra("infoId");
					model.price = bt;
					i = 1;
					model.pageNo = String.valueOf(i);
					isprice = true;
					Event.postGetEqumentList(model,2,OfEquipmentsActivity.this);
				}
				break;
			case 1:			
				model.price = null;
				isprice = false;
				i = 1;
				model.pageNo = String.valueOf(i);
				Event.postGetEqumentList(model,2,OfEquipmentsActivity.this);
				break;
			default:
				break;
			}
			rb_two_selected.setChecked(isprice);
			break;
		default:
			break;
		}
	}
}
