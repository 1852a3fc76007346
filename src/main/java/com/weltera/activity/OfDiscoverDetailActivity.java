/*
 * Shows the detail of one discover item, fetched by its id and kind, in the root frame. afterViews
 * sends the request that matches the type extra, and the reply comes back as one of four EventBus
 * events, each handled on the main thread. Only a reply with code "0" adds a view, built by the
 * shared factory from that reply's item.
 */
package com.weltera.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.weltera.R;
import com.weltera.app.BaseActivity;
import com.weltera.eventbus.Event;
import com.weltera.eventbus.GetDestionDestailEvent;
import com.weltera.eventbus.GetEqumentDetailEvent;
import com.weltera.eventbus.GetLineDetailEvent;
import com.weltera.eventbus.GetRaiderDetailEvent;
import com.weltera.find.view.AbstractFactory;
import com.weltera.find.view.DefaultFactory;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_discover_detail)
public class OfDiscoverDetailActivity extends BaseActivity {
    /**
     * OF_TYPE_ and OF_INFO_ID name the extras; the other four are the accepted values of the type
     * extra.
     */
    public static final String OF_TYPE_ = "type";
    public static final String OF_TYPE_LINE = "line";
    public static final String OF_TYPE_DAIDER = "raiders";
    public static final String OF_TYPE_EQUEMENT = "equipment";
    public static final String OF_TYPE_DESTION = "destination";
    public static final String OF_INFO_ID = "infoId";

    @Click
    void back() {
        finish();
    }

    @Extra("infoId")
    String info_id;
    @Extra("type")
    String type;
    @ViewById(R.id.root)
    FrameLayout layout;
    /**
     * Made while the instance is built, before onCreate runs.
     */
    final AbstractFactory abstractFactory = DefaultFactory.getInsance(this);
    /**
     * Static, so they outlive this instance and are shared by every instance of the screen; infoId
     * is set in afterViews.
     */
    public static boolean isrefresh = false;
    public static String infoId;
    public static boolean iscollect = false;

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

    public void onEventMainThread(GetLineDetailEvent mEvent) {
        if (mEvent.mDetailRsp != null) {
            if (mEvent.mDetailRsp.code.equals("0")) {
                // Each successful reply adds one more child to the frame; earlier children are not
                // removed.
                layout.addView(abstractFactory
                        .createTemplateView(mEvent.mDetailRsp.line));
            }
        }
    };

    public void onEventMainThread(GetDestionDestailEvent mEvent) {
        if (mEvent.mDestinationDetailRsp != null) {
            if (mEvent.mDestinationDetailRsp.code.equals("0")) {
                layout.addView(abstractFactory
                        .createTemplateView(mEvent.mDestinationDetailRsp.destination));
            }
        }
    }

    public void onEventMainThread(GetRaiderDetailEvent mEvent) {
        if (mEvent.mDetailRsp != null) {
            if (mEvent.mDetailRsp.code.equals("0")) {
                layout.addView(abstractFactory
                        .createTemplateView(mEvent.mDetailRsp.raider));
            }
        }
    }

    public void onEventMainThread(GetEqumentDetailEvent mEvent) {
        if (mEvent.mDetailRsp != null) {
            if (mEvent.mDetailRsp.code.equals("0")) {
                layout.addView(abstractFactory
                        .createTemplateView(mEvent.mDetailRsp.equipment));
            }
        }
    }

    @AfterViews
    void afterViews() {
        // Copies the id into the static field before the request is sent.
        infoId = info_id;
        // The constant comes first, so a missing type does not throw; an unknown or missing type
        // sends no request and leaves the frame empty.
        if (OF_TYPE_DESTION.equals(type)) {
            Event.postGetDestiondDetail(info_id, this);
        } else if (OF_TYPE_DAIDER.equals(type)) {
            Event.postGetRaiderDetail(info_id, this);
        } else if (OF_TYPE_LINE.equals(type)) {
            Event.postGetLineDetail(info_id, this);
        } else if (OF_TYPE_EQUEMENT.equals(type)) {
            Event.postGetEqumentDetail(info_id, this);
        }
    }

}
