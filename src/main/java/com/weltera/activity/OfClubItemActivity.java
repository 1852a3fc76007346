/*
 * Shows a pull-to-refresh list of activities for one category, picked by the "infoId" extra, which
 * can be narrowed by city, distance and days. The filter pickers answer through onActivityResult;
 * each answer updates the single shared SearchActivitysModel, goes back to page 1 and asks for a
 * replacing search. Results arrive on the main thread as SearchActivitysEvent: type 2 replaces the
 * list, any other type appends to it and advances pageIndex. At start, initView replays a cached
 * response from preferences as a replacing event and goes to the network only when that cache
 * holds no activities. The EventBus registration from onCreate and the connectivity receiver from
 * afterViews are both undone in onDestroy.
 */
package com.weltera.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.weltera.R;
import com.weltera.app.BaseActivity;
import com.weltera.data.model.ActivityModel;
import com.weltera.data.model.SearchActivitysModel;
import com.weltera.data.rsp.QueryActivityRsp;
import com.weltera.eventbus.Event;
import com.weltera.eventbus.SearchActivitysEvent;
import com.weltera.network.NetReceiver;
import com.weltera.ui.FontTextView;
import com.weltera.utils.Contents;
import com.weltera.utils.OfViewUtil;
import com.weltera.utils.Utils;
import com.weltera.view.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_lines)
public class OfClubItemActivity extends BaseActivity {

	/**
	 * Used as an index into Contents.ITEMTITLE, QUICKMODE and ITEMCLUB, so it must be a valid
	 * index into all three arrays.
	 */
	@Extra("infoId")
	int title;

	@ViewById
	RadioButton rb_one_selected, rb_two_selected, rb_three_selected;

	@ViewById(R.id.fr_lines_listview)
	PullToRefreshListView fr_lines_listview;

	
	@ViewById(R.id.tv_title_bar)
	TextView tv_title_bar;

	/**
	 * Only seeds the adapter, which copies it into its own list; later changes go through
	 * clearList and updateList instead.
	 */
	private ArrayList<ActivityModel> list;
	private ClubItemAdapter adapter;

	/**
	 * The three filter flags set the checked state of the matching radio buttons, and they stop
	 * filtered results from being written to the cache.
	 */
	private boolean iscity = false;
	private boolean isdistance = false;
	private boolean isdays = false;

	private QueryActivityRsp rsp;
	/**
	 * The one search request used by every path, so a new filter or page keeps the filters that
	 * were set before it.
	 */
	private SearchActivitysModel model;
	/**
	 * The last page shown: pull-down sets it back to 1, and pull-up asks for pageIndex + 1.
	 */
	private int pageIndex = 1;
	NetReceiver mReceiver = new NetReceiver();
	IntentFilter mFilter = new IntentFilter();
	/**
	 * Images are cached on disk but not in memory, decoded as RGB_565 and reduced by integer
	 * subsampling to save memory.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	/**
	 * Lets the first short result pass without the "no more" toast unless it is empty.
	 */
	private boolean isFirst = true;
	@Click(R.id.iv_title_bar)
	void close() {

		finish();
	}

	@Click
	void rb_one_selected() {

		// Request codes 1, 2 and 3 tell onActivityResult which filter picker is answering.
		startActivityForResult(new Intent(this, OfCityActivity_.class), 1);
	}

	@Click
	void rb_two_selected() {

		// The same picker screen serves distance (infoId 0) and days (infoId 1); the request code
		// keeps the two apart.
		startActivityForResult(new Intent(this, OfItemsActivity_.class).putExtra("infoId", 0), 2);
	}

	@Click
	void rb_three_selected() {

		startActivityForResult(new Intent(this, OfItemsActivity_.class).putExtra("infoId", 1), 3);
	}

	@AfterViews
	void afterViews() {
		
		OfViewUtil.bindView(tv_title_bar, Contents.ITEMTITLE[title]);
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// Unregistered in onDestroy.
		registerReceiver(mReceiver, mFilter);
		String quick = Contents.QUICKMODE[title];
		rb_three_selected.setText("天数");
		list = new ArrayList<ActivityModel>();
		adapter = new ClubItemAdapter(this, list);
		fr_lines_listview.setAdapter(adapter);
		fr_lines_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The pull-to-refresh list counts its header row as position 0, so tapping the
				// first activity gives position 1 and item 0.
				ActivityModel findModel = (ActivityModel) adapter.getItem(position - 1);
				startActivity(new Intent(getApplicationContext(), OfClubDetailsActivity_.class).putExtra("infoId", findModel.id));
			}
		});

		// The model must be ready before initView, because initView may post a search with it.
		model = new SearchActivitysModel();
		model.quick = quick;
		model.pageNo = String.valueOf(pageIndex);

		initView();
		fr_lines_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {

				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.pull_time, label));
				// Going back to page 1 together with type 2 makes the result replace the list.
				pageIndex = 1;
		     try {
			      model.pageNo = String.valueOf(pageIndex);
			      Event.postSearchActivitysDetail(model, 2, OfClubItemActivity.this);
			    
				}finally {
					
					// Message 3 stops the refresh spinner after 2500 ms (500*5) even if no result
					// event comes; the finally block schedules it even when posting throws.
					handler.sendEmptyMessageDelayed(3, 500*5);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {

				   try {
					   
					  // pageIndex is advanced only when the page arrives, so a failed page load
					  // is asked again.
					  model.pageNo = String.valueOf(pageIndex + 1);
					  // Type 1 makes the result append and, only then, increments pageIndex.
					  Event.postSearchActivitysDetail(model, 1, OfClubItemActivity.this);
					  
				   }finally {
						
						handler.sendEmptyMessageDelayed(3, 500*5);
				   }
			}
		});

	}

	/**
	 * Only message 3 is handled; it ends the pull-to-refresh animation.
	 */
	final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 3: {

				fr_lines_listview.onRefreshComplete();

			}

				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration must come before initView posts the cached event, or that event would find
		// no subscriber.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		unregisterReceiver(mReceiver);
	}

	private void initView() {

		// The cache key depends on the category index, so each category keeps its own cached first
		// page.
		String result = Utils.getPreferencesString(OfClubItemActivity.this, Contents.ITEMCLUB[title]);
		if (result != null) {
			rsp = QueryActivityRsp.parse(result);
			// A missing, unparsable or empty cache falls through to the network request below.
			if (rsp != null && rsp.activitys != null && rsp.activitys.size() > 0) {
				// The cached response is replayed as a replacing result, so it goes through the
				// same display path as a network result.
				EventBus.getDefault().post(new SearchActivitysEvent(rsp, 2));
				return;
			}
		}
		Event.postSearchActivitysDetail(model, 2, OfClubItemActivity.this);
	}

	/**
	 * Handles both replayed cached responses and network results.
	 */
	public void onEventMainThread(SearchActivitysEvent event) {

		// An event with no response is ignored; the delayed message 3 still stops the spinner.
		if (event.mLineRsp != null) {
			fr_lines_listview.onRefreshComplete();
			ArrayList<ActivityModel> comments = event.mLineRsp.activitys;
			if (event.type == 2) {
				adapter.clearList();

			} else {
				pageIndex++;
			}

			// A page shorter than Contents.PAGENUM is treated as the last one, so pull-up is
			// turned off; a full page allows both directions again.
			if (comments.size() < Contents.PAGENUM) {

				fr_lines_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				// On the first short result the toast appears only if it is empty; every later
				// short result always shows it.
				if (isFirst) {

					isFirst = false;
					if (comments.size() == 0) {
						ToastUtil.showMessage(OfClubItemActivity.this, getString(R.string.loadno));
					}
				} else {
					ToastUtil.showMessage(OfClubItemActivity.this, getString(R.string.loadno));
				}

			} else {
				fr_lines_listview.setMode(PullToRefreshBase.Mode.BOTH);
				Utils.initIndicator(fr_lines_listview, this);
			}
			adapter.updateList(comments);
			adapter.notifyDataSetChanged();
			// Only an unfiltered replacing result is written to preferences, so the cache holds the
			// plain first page, which initView reads back on the next launch.
			if (event.type == 2 && !iscity && !isdistance && !isdays) {
				Utils.savePreferences(OfClubItemActivity.this, Contents.ITEMCLUB[title], JSON.toJSON(event.mLineRsp).toString());
			}
		}

	}

	/**
	 * Keeps its own copy of the activity rows and reuses row views through a ViewHold stored in
	 * each view's tag.
	 */
	class ClubItemAdapter extends BaseAdapter {
		private ArrayList<ActivityModel> list = new ArrayList<ActivityModel>();
		private Context context;
		private LayoutInflater inflater;

		public ClubItemAdapter(Context context, ArrayList<ActivityModel> list) {

			this.context = context;
			this.inflater = LayoutInflater.from(context);
			// Copies the given list, so the activity's list field and this list are separate.
			this.list.addAll(list);

		}

		@Override
		public int getCount() {

			return list.size();
		}

		@Override
		public Object getItem(int index) {

			return list.get(index);
		}

		@Override
		public long getItemId(int index) {
			// The row position is used as the id.
			return index;
		}

		public void clearList() {
			this.list.clear();
		}

		public void updateList(ArrayList<ActivityModel> xlist) {

			list.addAll(xlist);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHold vh;
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.item_clubs, null);

				vh = new ViewHold();
				vh.iv = (ImageView) convertView.findViewById(R.id.iv_lines_img);
				vh.title = (FontTextView) convertView.findViewById(R.id.tv_lines_title);
				vh.time = (FontTextView) convertView.findViewById(R.id.tv_lines_month);
				vh.km = (FontTextView) convertView.findViewById(R.id.tv_lines_distance);
				vh.yuan = (FontTextView) convertView.findViewById(R.id.tv_line_cost);
				convertView.setTag(vh);
			} else {
				vh = (ViewHold) convertView.getTag();
			}
			ActivityModel value = list.get(position);

			// Turns "yyyy-MM-dd" start and end dates into the start as year.month.day and the end
			// as month.day, joined by a hyphen; when either fails to parse, the time view is not
			// set.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date;
			try {
				date = sdf.parse(value.startTime);

				Date date1 = sdf.parse(value.endTime);

				String ex = new SimpleDateFormat("yyyy.MM.dd").format(date) + "-" + new SimpleDateFormat("MM.dd").format(date1);
				OfViewUtil.bindView(vh.time, ex);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			final ViewHold hold = vh;
			// The image URL is the model's img with the suffix returned by Utils.imgsize for
			// 120x120; after the image loads, the view's background is cleared.
			ImageLoader.getInstance().displayImage((value.img + Utils.imgsize(OfClubItemActivity.this, 120, 120)), vh.iv, options, new SimpleImageLoadingListener() {
				@SuppressLint("NewApi")
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);

					hold.iv.setBackground(null);
				}
			});

			OfViewUtil.bindView(vh.title, Utils.ToDBC(value.title));
			// Distance is shown with a "KM" suffix.
			OfViewUtil.bindView(vh.km, value.distance+"KM");
			OfViewUtil.bindView(vh.yuan, value.price);

			return convertView;
		}

		class ViewHold {
			FontTextView title;
			ImageView iv;
			FontTextView time;
			FontTextView km;
			FontTextView yuan;
		}

	}

	/**
	 * For each picker, result code 1 clears that filter and result code 2 applies the "infoId"
	 * value it returns; both go back to page 1 and ask for a replacing search.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1:

			switch (resultCode) {

			case 1:

				model.city = null;
				iscity = false;
				pageIndex = 1;
				model.pageNo = String.valueOf(pageIndex);
				Event.postSearchActivitysDetail(model, 2, OfClubItemActivity.this);
				break;
			case 2:
				if (data != null) {

					iscity = true;

					String code = data.getStringExtra("infoId");

					model.city = code;

					pageIndex = 1;
					model.pageNo = String.valueOf(pageIndex);
					Event.postSearchActivitysDetail(model, 2, OfClubItemActivity.this);
				}

				break;
			}
			// Tapping a RadioButton checks it, so its state is reset here to match the filter
			// flag, including when the picker returns some other result code.
			rb_one_selected.setChecked(iscity);

			break;

		case 2:

			switch (resultCode) {

			case 1:

				model.distance = null;
				isdistance = false;
				pageIndex = 1;
				model.pageNo = String.valueOf(pageIndex);
				Event.postSearchActivitysDetail(model, 2, OfClubItemActivity.this);

				break;
			case 2:

				if (data != null) {

					String code = data.getStringExtra("infoId");

					model.distance = code;
					pageIndex = 1;
					
					model.pageNo = String.valueOf(pageIndex);
					isdistance = true;
					Event.postSearchActivitysDetail(model, 2, OfClubItemActivity.this);
				}
				break;
			}

			// Same as for the city button: the state follows isdistance whatever the picker
			// returned.
			rb_two_selected.setChecked(isdistance);

			break;
		case 3:

			switch (resultCode) {

			case 1:

				model.days = null;
				isdays = false;
				pageIndex = 1;
				model.pageNo = String.valueOf(pageIndex);
				Event.postSearchActivitysDetail(model, 2, OfClubItemActivity.this);
				break;
			case 2:

				if (data != null) {

					isdays = true;

					String code = data.getStringExtra("infoId");

					model.days = code;
					pageIndex = 1;
					model.pageNo = String.valueOf(pageIndex);
					Event.postSearchActivitysDetail(model, 2, OfClubItemActivity.this);
				}
				break;
			}
			// The days button likewise follows isdays.
			rb_three_selected.setChecked(isdays);
			break;
		}
	}
}
