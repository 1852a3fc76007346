/*
 * Event carrying a list of signed-up ActivityModel items; the list reference is stored as given,
 * not copied.
 */
package com.weltera.eventbus;

import com.weltera.data.model.ActivityModel;

import java.util.ArrayList;

/**
 * 用户报名活动列表
 */
public class QuerySignupEvent {
    public ArrayList<ActivityModel> activitys;

    public QuerySignupEvent(ArrayList<ActivityModel> activitys) {
        this.activitys = activitys;
    }
}
