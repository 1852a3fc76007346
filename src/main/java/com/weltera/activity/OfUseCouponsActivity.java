/*
 * Lets the user pick one coupon from a pull-to-refresh list and hands it back to the calling
 * screen. The activity registers with EventBus in onCreate. init then builds an empty adapter and
 * posts a coupon query with the current user's id and the bizId and people extras. The answer
 * arrives in onEventMainThread, which replaces the adapter's rows and shows or hides the
 * empty-state layout. Item clicks keep the chosen index in currentId and set the ischeck flag of
 * that model, coupins_enter returns the chosen coupon, and a pull refresh posts the same query
 * again.
 */
package com.weltera.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltera.R;
import com.weltera.app.BaseActivity;
import com.weltera.data.model.CouponsModel;
import com.weltera.eventbus.Event;
import com.weltera.eventbus.QueryCouponsEvent;
import com.weltera.utils.Contents;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_usecoupons)
public class OfUseCouponsActivity extends BaseActivity implements View.OnClickListener {

	@ViewById(R.id.coupins_lv)
	PullToRefreshListView listview;
	@ViewById
	TextView tv_title_bar;
	@ViewById(R.id.coupins_notiem)
	LinearLayout noitem;

	@Extra("infoId")
	String bizId;
	@Extra("type")
	String people;
	/**
	 * Only seeds the adapter, which copies it, so later changes to this list do not reach the
	 * rows.
	 */
	private ArrayList<CouponsModel> list;

	private CouponsAdapter adapter;
	/**
	 * Adapter index of the selected coupon, or -1 when none is selected; only the model at this
	 * index has ischeck set.
	 */
	private int currentId = -1;
	/**
	 * Message 3 ends the pull-to-refresh animation; it is sent 2500 ms after each pull, so the
	 * spinner stops even when no reply event arrives.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 3)
				listview.onRefreshComplete();
			super.handleMessage(msg);
		}
	};

	@Click
	void coupins_enter() {
		// With a selection, result code 1 carries the coupon's money under the "infoId" key and
		// its id under "type"; without one the screen closes with no result set.
		if (currentId != -1) {
			setResult(1, new Intent()
			.putExtra("infoId", adapter.getItem(currentId).money).putExtra("type", adapter.getItem(currentId).id));
		}
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subscribes the activity to QueryCouponsEvent replies; onDestroy unregisters it.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@AfterViews
	void init() {
		tv_title_bar.setText("\u9009\u62e9\u81ea\u9a7e\u5238");
		ViewStub backstub = (ViewStub) findViewById(R.id.stub_back);
		// The back button sits in a ViewStub, so the stub must be inflated before stubTree_back
		// can be found.
		backstub.inflate();
		RelativeLayout back = (RelativeLayout) findViewById(R.id.stubTree_back);
		back.setOnClickListener(this);
		list = new ArrayList<CouponsModel>();
		adapter = new CouponsAdapter(list);
		listview.setAdapter(adapter);
		Event.postqueryForRulecoupons(this, Contents.user.id, bizId, people);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Click positions run one ahead of adapter indexes, so position 1 selects item 0.
				// Clicking the selected row again changes nothing; otherwise the old model is
				// unchecked before the new one is checked, which keeps a single selection.
				if (currentId != position - 1) {
					if (currentId > -1)
						adapter.getItem(currentId).ischeck = false;
					currentId = position - 1;
					adapter.getItem(currentId).ischeck = true;
					adapter.notifyDataSetChanged();
				}
			}
		});

		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Stamps the refresh header with the current date and time in abbreviated form.
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						getString(R.string.pull_time, label));
				try {
					Event.postqueryForRulecoupons(OfUseCouponsActivity.this,
							Contents.user.id, bizId,people);
				} finally {
					// Scheduled in finally so the refresh animation is ended even if posting the
					// query throws.
					handler.sendEmptyMessageDelayed(3, 2500);
				} 
			}
		});

	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(QueryCouponsEvent event) {
		// A reply without a response body leaves the list unchanged; the delayed handler message
		// then ends the refresh.
		if (event.mDestinationRsp != null) {
			listview.onRefreshComplete();
			setview(event.mDestinationRsp.coupons.size());
			// Replaces the contents rather than appending, so a refresh does not duplicate
			// coupons. The new items are unselected, so currentId is cleared too.
			adapter.clearlist();
			currentId = -1;
			adapter.updateList(event.mDestinationRsp.coupons);
			adapter.notifyDataSetChanged();
		}
	}

	@SuppressLint("ResourceAsColor")
	class CouponsAdapter extends BaseAdapter {
		private ArrayList<CouponsModel> notes;
		private LayoutInflater inflater;

		/**
		 * Copies the passed list, so clearlist and updateList work only on the adapter's own copy.
		 * from is static, so calling it through the still-null inflater field is legal Java.
		 */
		@SuppressWarnings("static-access")
		public CouponsAdapter(ArrayList<CouponsModel> notes) {
			this.notes = new ArrayList<CouponsModel>();
			inflater = inflater.from(getApplicationContext());
			this.notes.addAll(notes);
		}

		@Override
		public int getCount() {
			return notes.size();
		}

		@Override
		public CouponsModel getItem(int position) {
			return notes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void clearlist() {
			notes.clear();
		}

		public void updateList(ArrayList<CouponsModel> xlist) {
			notes.addAll(xlist);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_couponsused, null);
				vh = new ViewHolder();
				vh.ll = (LinearLayout) convertView.findViewById(R.id.coupons);
				vh.ptv = (TextView) convertView
						.findViewById(R.id.coupons_price);
				vh.ttv = (TextView) convertView
						.findViewById(R.id.coupons_titile);
				vh.stv = (TextView) convertView
						.findViewById(R.id.coupons_subtitle);
				vh.iv = (ImageView) convertView
						.findViewById(R.id.coupon_isused_image);
				// The stamp image is hidden once, when the row is inflated; every row here is
				// built the same way, so recycled rows stay hidden.
				vh.iv.setVisibility(View.GONE);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			CouponsModel model = getItem(position);
			// Selected coupons get a solid light-blue background and others get the pressed-state
			// drawable; one branch runs on every bind, so a recycled row never keeps an old
			// highlight.
			if (model.ischeck)
				vh.ll.setBackgroundColor(getResources().getColor(
						R.color.lightblue));
			else
				vh.ll.setBackgroundResource(R.drawable.bg_pressed_coupons);
			// Dates arrive as yyyy-MM-dd and are shown as yyyy.MM.dd in the coupons_text string
			// together with the remark; a parse or resource failure is logged, and the price and
			// title are still filled in.
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String startTime = new SimpleDateFormat("yyyy.MM.dd")
						.format(sdf.parse(model.startTime));
				String endTime = new SimpleDateFormat("yyyy.MM.dd")
						.format(sdf.parse(model.endTime));
				String content = getResources().getString(
						R.string.coupons_text, startTime, endTime,
						model.remark) ;
				vh.stv.setText(content);
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (Exception e) {
			}
			vh.ptv.setText(model.money);
			vh.ttv.setText(model.name);
			return convertView;
		}

		class ViewHolder {
			LinearLayout ll;
			ImageView iv;
			TextView stv;
			TextView ptv;
			TextView ttv;
		}
	}

	 /**
	  * Any size below one, including zero, shows the no-item layout; otherwise that layout is
	  * hidden.
	  */
	 private void setview(int size) {
		 if (size < 1) {
		 noitem.setVisibility(View.VISIBLE);

		 } else {
		 noitem.setVisibility(View.GONE);
		 }
	 }

}
