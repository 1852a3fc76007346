/*
 * Shows a paged list of recommended routes with pull-down refresh, pull-up paging and three
 * filters: a city from OfCityActivity and two values from the shared item picker. Requests go
 * through Event with mode 2 (replace from page one) or mode 1 (append the next page), and replies
 * arrive as GetLineEvent on the main thread. The page counter i, the query model and the three
 * filter flags are shared by the refresh listeners, the reply handler and onActivityResult. An
 * unfiltered first-page reply is cached in preferences, and initView replays it on the next
 * launch.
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
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.weltera.R;
import com.weltera.adapter.OfFastAdapter;
import com.weltera.app.BaseActivity;
import com.weltera.data.model.LinesModel;
import com.weltera.data.model.QueryLinesModel;
import com.weltera.data.rsp.QueryLineRsp;
import com.weltera.eventbus.Event;
import com.weltera.eventbus.GetLineEvent;
import com.weltera.fastadapter.FieldMap;
import com.weltera.network.NetReceiver;
import com.weltera.utils.Contents;
import com.weltera.utils.OfViewUtil;
import com.weltera.utils.Utils;
import com.weltera.view.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@SuppressWarnings("rawtypes")
@EActivity(R.layout.activity_lines)
public class OfLinesActivity extends BaseActivity {
	@ViewById(R.id.tv_title_bar)
	TextView tv_title_bar;
	@ViewById(R.id.fr_lines_listview)
	PullToRefreshListView fr_lines_listview; // 分页加载
	@ViewById
	RadioButton rb_one_selected, rb_two_selected, rb_three_selected;

	/**
	 * Last page whose reply has arrived; pull-up requests i + 1, and the append reply advances it.
	 */
	private int i = 1;
	/**
	 * Each flag records an active filter (isdays follows the cost filter); while any of them is
	 * set, replies are kept out of the cache.
	 */
	private boolean iscity = false;
	private boolean isdistance = false;
	private boolean isdays = false;
	private ArrayList<LinesModel> list = new ArrayList<LinesModel>();
	/**
	 * A single query is reused by every request, so filters set on it combine until cleared.
	 */
	private QueryLinesModel model;
	NetReceiver mReceiver = new NetReceiver();
	IntentFilter mFilter = new IntentFilter();

	@Click
	void rb_one_selected() {
		startActivityForResult(new Intent(this, OfCityActivity_.class), 1);
	}

	@Click
	void rb_two_selected() {
		startActivityForResult(
				new Intent(this, OfItemsActivity_.class).putExtra("infoId", 0), 2);
	}

	@Click
	void rb_three_selected() {
		startActivityForResult(
				new Intent(this, OfItemsActivity_.class).putExtra("infoId", 2), 3);
	}

	@AfterViews
	void afterViews() {
		OfViewUtil.bindView(tv_title_bar, "推荐线路");
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mReceiver, mFilter);
		model = new QueryLinesModel();
		model.pageNo = String.valueOf(i);
		initView();
		fr_lines_listview
		.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						getString(R.string.pull_time, label));
				// Back to page one; the mode 2 reply clears the list rather than appending.
				i = 1;
				try {
					model.pageNo = String.valueOf(i);
					Event.postGetLineList(model,2,OfLinesActivity.this);
				} finally {
					// Timeout that closes the pull indicator after 2.5 seconds if no reply has
					// done so.
					handler.sendEmptyMessageDelayed(3, 2500);
				}
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				try {
					// E.g. with two pages loaded, i is 2, so page 3 is requested; i itself waits
					// for the reply.
					model.pageNo = String.valueOf(i + 1);
					Event.postGetLineList(model,1,OfLinesActivity.this);
				} finally {
					handler.sendEmptyMessageDelayed(3, 2500);
				}
			}
		});
	}
	private void initView() {
		String mStrGetHotel = Utils.getPreferencesString(this, "discoverlines");
		// The cache is used only if it parses and holds at least one route; otherwise page one is
		// fetched.
		if (mStrGetHotel!=null) {
			QueryLineRsp mQ = QueryLineRsp.parse(mStrGetHotel);
			if (mQ != null && mQ.lines!=null && mQ.lines.size()>0) {
				// The cached reply goes through the same handler as a network reply, with mode 2.
				EventBus.getDefault().post(new GetLineEvent(mQ,2));
				return; 
			}
		}
		Event.postGetLineList(model,2,OfLinesActivity.this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be registered before afterViews, whose initView may post the cached reply to this
		// activity.
		EventBus.getDefault().register(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		unregisterReceiver(mReceiver);
	}
	/**
	 * The first reply shows the no-more-data toast only when it is empty; later short replies
	 * always show it.
	 */
	private boolean isFirst = true;
	private OfFastAdapter<LinesModel> mAdapter;
	public void onEventMainThread(GetLineEvent event) {
		if (event.mLineRsp != null) {
			fr_lines_listview.onRefreshComplete();
			ArrayList<LinesModel> linemodels = event.mLineRsp.lines;
			// Mode 2 replaces the list; only an appended page advances i.
			if(event.type==2){
				list.clear();
			}else{
				i++;
			}
			// Fewer routes than Contents.PAGENUM marks the last page, so pull-up is turned off
			// until a full page turns Mode.BOTH back on.
			if (linemodels.size() < Contents.PAGENUM) {
				fr_lines_listview.setMode(Mode.PULL_FROM_START);
				if (isFirst) {
					isFirst = false;
					if (linemodels.size() == 0) {
						ToastUtil.showMessage(this, getString(R.string.loadno));
					}
				} else {
					ToastUtil.showMessage(this, getString(R.string.loadno));
				}
				
			} else {
				fr_lines_listview.setMode(Mode.BOTH);
				Utils.initIndicator(fr_lines_listview, this);	
			}
			list.addAll(linemodels);
			// The adapter is built on the first reply only; later pages change the same list,
			// so the list keeps its scroll position.
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			} else {
				mAdapter = new OfFastAdapter<LinesModel>(this, R.layout.item_lines, list);
				mAdapter.addField("title",R.id.tv_lines_title);
				mAdapter.addField(new FieldMap("distance", R.id.tv_lines_distance) {
					@Override
					public Object fix(View itemV, Integer itemRID,
							Object itemData, Object itemHoldV) {
						// itemRID is used as the row index; e.g. a distance of 35 shows as 35KM.
						return list.get(itemRID).distance + "KM";
					}
				});
				mAdapter.addField(new FieldMap("month", R.id.tv_lines_month) {
					@Override
					public Object fix(View itemV, Integer itemRID,
							Object itemData, Object itemHoldV) {
						// The month value gets the 月 suffix, e.g. 5 shows as 5月.
						return list.get(itemRID).month + "月";
					}
				});
				mAdapter.addField("cost",R.id.tv_line_cost);
				mAdapter.addField(new FieldMap("img", R.id.iv_lines_img) {
					@Override
					public Object fix(View itemV, Integer itemRID,
							Object itemData, Object itemHoldV) {
						return list.get(itemRID).img + Utils.imgsize(120, 120);
					}
				});
				fr_lines_listview.setAdapter(mAdapter);
				fr_lines_listview.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position,
							long arg3) {
						// 列表带有下拉头部，位置需减一
						LinesModel LinesModel = list.get(position-1);
						startActivity(new Intent(OfLinesActivity.this, OfDiscoverDetailActivity_.class).putExtra("infoId", LinesModel.id)
						.putExtra("type", "line"));
					}
				});
			}
			// Only unfiltered first-page replies are cached, so the replayed list never carries a
			// filter.
			if (event.type==2 && !iscity && !isdistance && !isdays) {
				Utils.savePreferences(this, "discoverlines", JSON.toJSON(event.mLineRsp).toString()); 
			}
		}
	}
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 3) {
				fr_lines_listview.onRefreshComplete();
			}
			super.handleMessage(msg);
		};
	};
	@Click(R.id.iv_title_back)
	void back() {
		finish();
	}
	/**
	 * Request 1 is the city picker, 2 the distance picker and 3 the cost picker; result 2 brings a
	 * value in the infoId extra, and result 1 clears that filter. Each branch restarts at page one
	 * with a mode 2 reload and leaves the other filters on the model.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:	
			switch (resultCode) {
			case 2:
				if (data != null) {
					iscity =true;
					String bt = data.getStringExtra("infoId");
					model.city = bt;
					i = 1;
					model.pageNo = String.valueOf(i);
					Event.postGetLineList(model,2,OfLinesActivity.this);
				}
				break;
			case 1:			
				model.city = null;
				iscity = false;
				i = 1;
				model.pageNo = String.valueOf(i);
				Event.postGetLineList(model,2,OfLinesActivity.this);
				break;
			default:
				break;
			}
			// A click checks the radio button, so it is reset to whether the city filter is now
			// set.
			rb_one_selected.setChecked(iscity);
			break;
		case 2:
			switch (resultCode) {
			case 2:
				if (data != null) {
					String bt = data.getStringExtra("infoId");
					model.distance = bt;
					i = 1;
					model.pageNo = String.valueOf(i);
					isdistance = true;
					Event.postGetLineList(model,2,OfLinesActivity.this);
				}
				break;
			case 1:			
				model.distance = null;
				isdistance = false;
				i = 1;
				model.pageNo = String.valueOf(i);
				Event.postGetLineList(model,2,OfLinesActivity.this);
				break;
			default:
				break;
			}
			rb_two_selected.setChecked(isdistance);
			break;
		case 3:
			switch (resultCode) {
			case 2:
				if (data != null) {
					isdays = true;
					String bt = data.getStringExtra("infoId");
					model.cost = bt;
					i = 1;
					model.pageNo = String.valueOf(i);
					Event.postGetLineList(model,2,OfLinesActivity.this);
				}
				break;
			case 1:	
				model.cost = null;
				isdays = false;
				i = 1;
				model.pageNo = String.valueOf(i);
				Event.postGetLineList(model,2,OfLinesActivity.this);
				break;
			default:
				break;
			}
			// isdays tracks the cost filter, so this button shows whether a cost value is set.
			rb_three_selected.setChecked(isdays);
			break;
		default:
			break;
		}
	}
}
