/*
 * Event pairing an activity search response with an int type tag, both stored as passed.
 */
package com.weltera.eventbus;

import com.weltera.data.rsp.QueryActivityRsp;

/**
 * 搜索活动
 */
public class SearchActivitysEvent {
    public QueryActivityRsp mLineRsp;
    public int type;

    public SearchActivitysEvent(QueryActivityRsp mLineRsp, int type) {
        this.mLineRsp = mLineRsp;
        this.type = type;
    }
}
