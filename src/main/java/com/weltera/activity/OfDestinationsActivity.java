/*
 * Lists travel destinations page by page, with a keyword search and city and topic filters chosen
 * on other screens. The filters and page number live in one QueryDestinationsModel that every
 * request sends through Event.postQueryDestions, and replies come back as QueryDestionEvent over
 * EventBus. A reply of type 2 replaces the list, any other type appends a page, and the field i
 * counts the pages loaded. The unfiltered first page is stored in preferences and shown straight
 * away on the next launch instead of being requested. Tapping a row opens the detail screen for
 * that destination.
 */
package com.weltera.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.weltera.R;
import com.weltera.adapter.OfFastAdapter;
import com.weltera.app.BaseActivity;
import com.weltera.data.model.DestinationModel;
import com.weltera.data.model.QueryDestinationsModel;
import com.weltera.data.rsp.QueryDestinationRsp;
import com.weltera.eventbus.Event;
import com.weltera.eventbus.QueryDestionEvent;
import com.weltera.fastadapter.FieldMap;
import com.weltera.network.NetReceiver;
import com.weltera.utils.Contents;
import com.weltera.utils.OfViewUtil;
import com.weltera.utils.Utils;
import com.weltera.view.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_destinations)
public class OfDestinationsActivity extends BaseActivity implements
        TextView.OnEditorActionListener {
    /**
     * Last page loaded; reset to 1 whenever a search, filter change or pull-down starts over.
     */
    private int i = 1;
    /**
     * One shared request: keyword, city, topic and pageNo stay set between calls, so each query
     * sends whatever filters are still in place.
     */
    private QueryDestinationsModel model;
    @ViewById(R.id.fr_lines_listview)
    PullToRefreshListView fr_lines_listview;

    @ViewById(R.id.search_et)
    EditText editText;

    @ViewById
    RadioButton rb_one_selected;
    @ViewById
    RadioButton rb_two_selected;
    @ViewById
    TextView search_cancle;
    /**
     * Whether a city or topic filter is set; they decide the radio buttons' checked state and
     * whether a reply may be cached.
     */
    private boolean iscity = false;
    private boolean istopic = false;

    /**
     * Tapping search_cancle runs search with the current text, which also clears the city and
     * topic filters.
     */
    @Click
    void search_cancle() {
        search();
    }

    /**
     * Request code 1 marks the city picker; onActivityResult handles its result.
     */
    @Click
    void rb_one_selected() {
        startActivityForResult(new Intent(this, OfCityActivity_.class), 1);
    }

    /**
     * Request code 4 marks the topic picker, which is opened with infoId 3.
     */
    @Click
    void rb_two_selected() {
        startActivityForResult(new Intent(this, OfItemsActivity_.class)
                .putExtra("infoId", 3), 4);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Only tested for null: when any value is passed, the keyboard is hidden once the window gets
     * focus.
     */
    @Extra("infoId")
    String type;
    @ViewById(R.id.tv_title_bar)
    TextView tv_title_bar;

    @AfterViews
    void afterViews() {
        OfViewUtil.bindView(tv_title_bar, "最佳目的地");
        // The connectivity receiver is registered here and unregistered in onDestroy.
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(mReceiver, mFilter);
        model = new QueryDestinationsModel();
        model.pageNo = String.valueOf(i);
        editText.setOnEditorActionListener(this);
        // initView must come after model is built, since it may send model at once.
        initView();
        fr_lines_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                String label = DateUtils.formatDateTime(
                        getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        getString(R.string.pull_time, label));
                // Pull-down restarts at page 1 with type 2 and keeps the filters that are set.
                i = 1;
                try {
                    model.pageNo = String.valueOf(i);
                    Event.postQueryDestions(model, 2,
                            OfDestinationsActivity.this);
                } finally {
                    // Message 3 closes the spinner after 2.5 seconds, and the finally sends it
                    // even if posting throws.
                    handler.sendEmptyMessageDelayed(3, 2500);
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                try {
                    // Loads the next page with type 1 so it is appended. The page number goes up
                    // only when that page arrives, so a failed request is asked again.
                    model.pageNo = String.valueOf(i + 1);
                    Event.postQueryDestions(model, 1,
                            OfDestinationsActivity.this);
                } finally {
                    handler.sendEmptyMessageDelayed(3, 2500);
                }
            }

        });

    }

    private void initView() {
        // A stored reply with at least one destination is posted as a type 2 event, so it goes
        // through the same handler as a network reply and no request is sent.
        String discoverjson = Utils.getPreferencesString(this,
                "discoverdestion");
        if (discoverjson != null) {

            QueryDestinationRsp parse = QueryDestinationRsp.parse(discoverjson);
            if (parse != null && parse.destinations != null
                    && parse.destinations.size() > 0) {
                EventBus.getDefault().post(new QueryDestionEvent(parse, 2));
                return;
            }

        }
        // With no stored reply, or one with no destinations, page 1 is requested instead.
        Event.postQueryDestions(model, 2, OfDestinationsActivity.this);
    }

    /**
     * Rows shown in the list; the image field and the click handler read from it by position.
     */
    ArrayList<DestinationModel> list = new ArrayList<DestinationModel>();
    private OfFastAdapter<DestinationModel> fastAdapter;

    public void onEventMainThread(QueryDestionEvent mEvent) {
        // Events with no response are ignored, so the spinner then closes only through the delayed
        // message.
        if (mEvent.mDestinationRsp != null) {

            fr_lines_listview.onRefreshComplete();
            ArrayList<DestinationModel> destinations = mEvent.mDestinationRsp.destinations;
            // Type 2 clears the rows; any other type is an appended page, so i goes up.
            if (mEvent.type == 2) {
                list.clear();
            } else {
                i++;
            }
            // A page shorter than Contents.PAGENUM is taken as the last one, and pull-up is turned
            // off.
            if (destinations.size() < Contents.PAGENUM) {
                fr_lines_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                // For the first short page the toast shows only if it is empty; every later short
                // page shows it.
                if (isFirst) {
                    isFirst = false;
                    if (destinations.size() == 0) {
                        ToastUtil
                                .showMessage(this, getString(R.string.loadno));
                    }
                } else {
                    ToastUtil.showMessage(this, getString(R.string.loadno));
                }
            } else {
                // A full page turns pull-up back on.
                fr_lines_listview.setMode(PullToRefreshBase.Mode.BOTH);
                Utils.initIndicator(fr_lines_listview, this);
            }
            list.addAll(destinations);
            // The adapter and click listener are built on the first reply only. Later replies
            // change the same list, so a further page keeps the scroll position.
            if (fastAdapter != null) {
                fastAdapter.notifyDataSetChanged();
            } else {
                fastAdapter = new OfFastAdapter<DestinationModel>(
                        this, R.layout.item_destions, list);
                fastAdapter.addField("title", R.id.tv_destions_title);
                fastAdapter.addField("description", R.id.tv_destions_desc);
                fastAdapter.addField("star", R.id.ratingBar);
                // The image field's value is the img address plus the size suffix from
                // Utils.imgsize for 120 by 120.
                fastAdapter.addField(new FieldMap("img", R.id.iv_lines_img) {

                    @Override
                    public Object fix(View view, Integer position, Object html,
                            Object item) {
                        return list.get(position).img
                                + Utils.imgsize(OfDestinationsActivity.this, 120,
                                        120);
                    }
                });
                fr_lines_listview.setAdapter(fastAdapter);
                fr_lines_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        // The pull-to-refresh list puts its loading header at position 0, so the
                        // first destination arrives as position 1 and maps to index 0.
                        DestinationModel model = list.get(position - 1);
                        startActivity(new Intent(OfDestinationsActivity.this,
                                OfDiscoverDetailActivity_.class).putExtra("infoId",
                                model.id).putExtra("type", "destination"));

                    }
                });
            }
            // Only the unfiltered first page is cached. It is read back by initView on the next
            // launch.
            if (mEvent.type == 2 && !iscity && !istopic && TextUtils.isEmpty(model.keyword)) {
                Utils.savePreferences(this, "discoverdestion", JSON
                        .toJSON(mEvent.mDestinationRsp).toString());

            }
        }
    }

    private boolean isFirst = true;
    /**
     * Handles only message 3, which both pull handlers send to close the refresh spinner.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    fr_lines_listview.onRefreshComplete();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Matches the registerReceiver call in afterViews.
        this.unregisterReceiver(mReceiver);
    }

    @Click(R.id.stubTree_back)
    void back() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the city picker and 4 the topic picker. Result 1 clears that filter,
        // result 2 sets it from the infoId extra, and both reload page 1 with type 2.
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case 1:
                        model.city = null;
                        iscity = false;
                        i = 1;
                        model.pageNo = String.valueOf(i);
                        Event.postQueryDestions(model, 2, this);
                        break;
                    case 2:
                        // With no data the filter is left as it was.
                        if (data != null) {
                            iscity = true;
                            String type = data.getStringExtra("infoId");
                            model.city = type;
                            i = 1;
                            model.pageNo = String.valueOf(i);
                            Event.postQueryDestions(model, 2, this);
                        }
                        break;
                }
                // Any other result code leaves the filter unchanged; this line sets the button
                // back to the flag, undoing the check the tap gave it.
                rb_one_selected.setChecked(iscity);
                break;

            case 4:
                switch (resultCode) {
                    case 1:
                        model.topic = null;
                        istopic = false;
                        i = 1;
                        model.pageNo = String.valueOf(i);
                        Event.postQueryDestions(model, 2, this);
                        break;
                    case 2:
                        if (data != null) {
                            istopic = true;
                            String type = data.getStringExtra("infoId");
                            model.topic = type;
                            i = 1;
                            model.pageNo = String.valueOf(i);
                            Event.postQueryDestions(model, 2, this);
                        }
                        break;
                }
                // As with city, the topic button is set to match istopic whatever result came
                // back.
                rb_two_selected.setChecked(istopic);
                break;

        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs each time the window gains focus, not only the first time.
        if (hasFocus) {
            if (type != null) {
                HideKeyboard();
            }
        }
    }

    private void HideKeyboard() {
        // The keyboard call runs once, 50 ms later, on the Timer's own thread, and the timer is
        // then cancelled.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                Utils.keyboard(editText);
                timer.cancel();
            }
        }, 50);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME send action searches; returning false lets the editor's default handling go
        // on as well.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            search();
        }

        return false;
    }

    /**
     * A search keeps the new keyword but clears the city and topic filters, then restarts at page
     * 1 with type 2.
     */
    private void search() {
        String keyword = editText.getText().toString();
        model.keyword = keyword;
        model.topic = null;
        istopic = false;
        model.city = null;
        iscity = false;

        i = 1;
        model.pageNo = String.valueOf(i);
        Event.postQueryDestions(model, 2, this);
        Utils.keyboard(editText);
        rb_one_selected.setChecked(iscity);
        rb_two_selected.setChecked(istopic);
    }

    /**
     * Registered for connectivity changes in afterViews with mFilter.
     */
    NetReceiver mReceiver = new NetReceiver();
    IntentFilter mFilter = new IntentFilter();

}
