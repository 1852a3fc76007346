/*
 * Shows the comments for one item, named by the infoId extra, and lets a logged-in user post a new
 * one. Pages are asked for through Event.postQuerycomment and come back on the main thread as
 * QueryCommentRsp over EventBus, which is why the activity registers in onCreate and unregisters
 * in onDestroy. A reply of type 2 replaces the list, any other type appends a page, and the field
 * i tracks the last page loaded. A posted comment is put at the top of the list on the device
 * rather than reloaded from the server.
 */
package com.weltera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltera.R;
import com.weltera.adapter.MyCommentsAdapter;
import com.weltera.app.BaseActivity;
import com.weltera.data.model.CommentsModel;
import com.weltera.data.rsp.BaseRsp;
import com.weltera.data.rsp.QueryCommentRsp;
import com.weltera.eventbus.Event;
import com.weltera.net.ApiClient;
import com.weltera.utils.Contents;
import com.weltera.utils.OfViewUtil;
import com.weltera.utils.Utils;
import com.weltera.view.ToastUtil;
import com.byl.testemoji.util.EmojiUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_comment)
public class OfCommentActivity extends BaseActivity {

    /**
     * Id of the item whose comments are shown; it is sent both when querying pages and when adding
     * a comment.
     */
    @Extra("infoId")
    String infoId;
    /**
     * Rows kept by the activity; given to the adapter when it is built, then changed both by query
     * replies and by a successful post.
     */
    private ArrayList<CommentsModel> comments;
    private MyCommentsAdapter adapter;
    @ViewById
    EditText edittext;
    /**
     * Has no annotation, so it stays null until afterViews looks it up; the event handler and the
     * handler use it after that.
     */
    PullToRefreshListView comment_lv;

    @Click
    void submit() {
        // Emoji are filtered out before sending, and the filtered text is also what the new row
        // shows.
        final String content = EmojiUtil.filterEmoji(edittext.getText()
                .toString());
        // A user who is not logged in goes to the login screen and the typed text stays in the
        // box.
        if (!Contents.user.islogin) {
            startActivity(new Intent(this, OfLoginActivity_.class));
        } else if (!content.trim().equals("")) {
            ApiClient.addComment(infoId, Contents.user.id, content,
                    Contents.user.key, this,
                    new ApiClient.ClientCallback() {

                        @Override
                        public void onSuccess(Object rsp) {
                            BaseRsp rsp2 = (BaseRsp) rsp;
                            // Only code "0" counts as success; any other code leaves the text and
                            // the list as they were.
                            if (rsp2.code.equals("0")) {
                                Utils.keyboard(edittext);
                                // The time comes from the device at the moment of success, as
                                // year-month-day and 24-hour hours:minutes:seconds.
                                String timetring = new SimpleDateFormat(
                                        "yyyy-MM-dd HH:mm:ss").format(new Date());
                                CommentsModel model = new CommentsModel(
                                        infoId, Contents.user.nick, content,
                                        Contents.user.header, timetring);
                                // Index 0 puts the new comment first, above every loaded page.
                                comments.add(0, model);
                                ArrayList<CommentsModel> cs = comments;
                                // cs is the same list object as comments, not a copy, so the
                                // adapter is emptied and then refilled with every row, new one
                                // first.
                                adapter.clearList();
                                adapter.updateList(cs);
                                adapter.notifyDataSetChanged();
                                edittext.setText("");
                            }

                        }

                        // Failure and start are ignored, so after a failed post the text stays in
                        // the box.
                        @Override
                        public void onFailure(String msg) {

                        }

                        @Override
                        public void onStart() {

                        }
                    });
        }
    }

    @ViewById(R.id.tv_title_bar)
    TextView tv_title_bar;

    @AfterViews
    void afterViews() {
        OfViewUtil.bindView(tv_title_bar, "评论");
        // The back button lives in a ViewStub, which must be inflated before stubTree_back can be
        // found.
        ViewStub backstub = (ViewStub) findViewById(R.id.stub_back);
        backstub.inflate();
        RelativeLayout back = (RelativeLayout) findViewById(R.id.stubTree_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        comment_lv = (PullToRefreshListView) findViewById(R.id.comment_lv);
        // The list must exist before the first reply arrives, because onEventMainThread adds to
        // it.
        comments = new ArrayList<CommentsModel>();
        adapter = new MyCommentsAdapter(comments, this);
        comment_lv.setAdapter(adapter);
        // The first page is asked for with type 2, so its reply replaces the list; i is still 1
        // here.
        Event.postQuerycomment(String.valueOf(i), infoId, 2, this);
        comment_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                String label = DateUtils.formatDateTime(
                        getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        getString(R.string.pull_time, label));
                // Pull-down restarts at page 1, and type 2 makes the reply replace everything
                // already shown.
                i = 1;
                try {
                    Event.postQuerycomment(String.valueOf(i), infoId, 2,
                            OfCommentActivity.this);
                } finally {
                    // Message 3 closes the spinner after 2.5 seconds whether or not a reply comes,
                    // and the finally sends it even if posting throws.
                    handler.sendEmptyMessageDelayed(3, 2500);
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                try {
                    // Pull-up asks for the next page with type 1, so the rows are appended. i goes
                    // up only when that page arrives, so a failed request is asked again.
                    Event.postQuerycomment(String.valueOf(i + 1), infoId, 1,
                            OfCommentActivity.this);

                } finally {
                    handler.sendEmptyMessageDelayed(3, 2500);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Last page loaded: starts at 1, is reset to 1 on pull-down and goes up by one for each
     * appended page. After pages 1 and 2, a pull-up asks for page 3.
     */
    private int i = 1;

    /**
     * A reply with a null list is ignored, so the spinner then closes only through the delayed
     * message.
     */
    public void onEventMainThread(QueryCommentRsp rsp) {
        ArrayList<CommentsModel> comments2 = rsp.comments;
        if (comments2 != null) {
            comment_lv.onRefreshComplete();
            // Type 2 empties both the adapter and the local list before the new page is added.
            if (rsp.type == 2) {
                adapter.clearList();
                comments.clear();
            } else {
                i++;
            }
            comments.addAll(comments2);

            // A page shorter than Contents.PAGENUM is taken as the last one, so pull-up is turned
            // off and only pull-down stays.
            if (comments2.size() < Contents.PAGENUM) {
                comment_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                // For the first short page the toast shows only if it is empty; every later short
                // page shows it.
                if (isFirst) {
                    isFirst = false;
                    if (comments2.size() == 0) {
                        ToastUtil
                                .showMessage(this, getString(R.string.loadno));
                    }
                } else {
                    ToastUtil.showMessage(this, getString(R.string.loadno));
                }
            } else {
                // A full page turns pull-up back on so the next page can be asked for.
                comment_lv.setMode(PullToRefreshBase.Mode.BOTH);
                Utils.initIndicator(comment_lv, this);
            }

            // Only the rows of this reply go to updateList; for type 2 the adapter was cleared
            // just above.
            adapter.updateList(comments2);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * True until the first short page has been handled; it decides whether that page's toast needs
     * an empty result.
     */
    private boolean isFirst = true;
    /**
     * Handles only message 3, which both pull handlers send to close the refresh spinner.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    comment_lv.onRefreshComplete();
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
