/*
 * Shows a paged list of travel notes in a pull-to-refresh list and opens a detail screen for a
 * tapped row. Requests go out through Event.postQueryTravels, with type 2 for the first page and
 * type 1 for the next page. Answers come back as GetTravelsEvent on the main thread, where
 * onEventMainThread either replaces or appends the adapter's rows. The fragment registers with
 * EventBus in onCreate, before afterViews posts anything, and unregisters in onDestroy. The last
 * first page is kept in preferences and is shown on start before the fresh request returns.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.weltera.R;
import com.weltera.adapter.OfQueryTravelsNoteAdapter;
import com.weltera.data.model.QueryTravelsModel;
import com.weltera.data.rsp.QueryTravelsRsp;
import com.weltera.eventbus.Event;
import com.weltera.eventbus.GetTravelsEvent;
import com.weltera.utils.Contents;
import com.weltera.utils.OfViewUtil;
import com.weltera.utils.Utils;
import com.weltera.view.ToastUtil;
import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class OfTravelsNoteActivity extends Fragment implements AdapterView.OnItemClickListener {
	private OfQueryTravelsNoteAdapter adapter;

	private ArrayList<QueryTravelsModel> lists;
	private PullToRefreshListView mList;
	/**
	 * Number of the last page appended: reset to 1 on pull-down and raised only when a type 1 page
	 * arrives, so a load-more that gets no answer asks for the same page again next time.
	 */
	private int pageNo = 1;
	TextView tv_title_bar;
	View mMainView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.activity_trver_note, container,
				false);

		afterViews();
		return mMainView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		Log.v("huahua", "fragment2-->onDestroy()");
	}

	void afterViews() {
		tv_title_bar = (TextView) mMainView.findViewById(R.id.tv_title_bar);
		OfViewUtil.bindView(tv_title_bar, "游记");
		mList = (PullToRefreshListView) mMainView.findViewById(R.id.atn_lv);

		Utils.initIndicator(mList, getActivity());
		lists = new ArrayList<QueryTravelsModel>();
		adapter = new OfQueryTravelsNoteAdapter(getActivity(), lists);
		mList.setAdapter(adapter);
		mList.setOnItemClickListener(this);
		mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// 刷新时，显示时间
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView
						.getLoadingLayoutProxy()
						.setLastUpdatedLabel(getString(R.string.pull_time, label));
				// A pull-down restarts paging from the first page; its type 2 answer clears the
				// adapter before refilling it.
				pageNo = 1;
				try {
					Event.postQueryTravels(String.valueOf(pageNo), 2,
							getActivity());
				} finally {

					// Sent in finally so the spinner stops after 2.5 seconds even if the post
					// throws or no answer comes back; an answer that arrives earlier stops it
					// itself.
					handler.sendEmptyMessageDelayed(3, 2500);
				}

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// 上拉刷新时，不显示时间
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(null);
				try {
					// The page number is advanced when the page arrives; type 1 makes the result
					// append to what is shown.
					Event.postQueryTravels(String.valueOf(pageNo + 1), 1,
							getActivity());
				} finally {

					handler.sendEmptyMessageDelayed(3, 2500);
				}
			}
		});

		// JSON of the last first page, as written by onEventMainThread for type 2 answers.
		String travlsNote = Utils.getPreferencesString(getActivity(),
				"travlesnote");

		if (null != travlsNote) {
			QueryTravelsRsp rsp = QueryTravelsRsp.parse(travlsNote);

			if (lists.size() == Contents.PAGENUM) {
				mList.setMode(PullToRefreshBase.Mode.BOTH);
				Utils.initIndicator(mList, getActivity());
			}

			// Posting the cached page as type 2 runs it through the same handler as a live answer,
			// so the list is filled before the network request below.
			EventBus.getDefault().post(new GetTravelsEvent(rsp, 2));
			// The cached page is not the first real load, so the fresh one still gets no toast.
			isFirst = true;
		}

		// Always requests the first page, whether or not a cached copy was shown; its type 2
		// answer replaces the cached rows.
		Event.postQueryTravels(String.valueOf(pageNo), 2, getActivity());

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the adapter holds every loaded page, lists only the latest one
		QueryTravelsModel model = (QueryTravelsModel) adapter.getItem(position - 1);
		Intent intent = new Intent(getActivity(), OfTravelsNoteDetails_.class);
		intent.putExtra("infoId", model.id);
		intent.putExtra("img", model.img);
		startActivity(intent);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	/**
	 * Message 3 is the delayed stop signal sent after each pull; it ends the refresh animation if
	 * the answer has not already done so.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.what == 3) {
				mList.onRefreshComplete();
			}

			super.handleMessage(msg);
		}

	};

	private boolean isFirst = true;

	/**
	 * Handles every travel page answer; a null response is ignored, which leaves the spinner to
	 * the delayed message. Type 2 saves the page as the new cache and clears the rows, other types
	 * advance pageNo, and in both cases the page is then appended to the adapter.
	 */
	public void onEventMainThread(GetTravelsEvent event) {
		if (null != event.mDetailRsp) {
			ArrayList<QueryTravelsModel> cts = event.mDetailRsp.travels;
			lists = cts;
			mList.onRefreshComplete();

			if (event.type == 2) {
				Utils.savePreferences(getActivity(), "travlesnote", JSON
						.toJSON(event.mDetailRsp).toString());
				adapter.clearlist();

			} else {
				pageNo++;
			}
			// A page shorter than a full page means there are no more pages: pull-up is turned off
			// and a toast says so, except that isFirst silences the first short page after start.
			if (cts.size() < Contents.PAGENUM) {
				mList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				if (!isFirst) {
					ToastUtil
							.showMessage(getActivity(), getString(R.string.loadno));
				} else {
					isFirst = false;
				}
			} else {
				// A full page may have a successor, so both pull directions are enabled and the
				// indicator is set up again for the new mode.
				mList.setMode(PullToRefreshBase.Mode.BOTH);
				Utils.initIndicator(mList, getActivity());
			}
			adapter.updateList(cts);

			adapter.notifyDataSetChanged();
		}

	}
	
	
    @Override
    public void onPause() {
    	super.onPause();
    	// Page timing for statistics: onResume starts and onPause ends the page under the same
    	// name, so the two names must stay equal.
    	StatService.onPageEnd(getActivity(), "details+OfTravelsNoteActivity");
    }


    @Override
    public void onResume() {
    	super.onResume();
    	StatService.onPageStart(getActivity(), "details+OfTravelsNoteActivity");
    }

}
