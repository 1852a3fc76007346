/*
 * Event pairing an activity list response with an int type tag whose meaning is set by the code
 * posting and reading it.
 */
package com.weltera.eventbus;

import com.weltera.data.rsp.QueryActivityRsp;

/**
 * 户外活动列表
 */
public class GetClubListEvent {
    public QueryActivityRsp mActivityRsp;
    public int type;

    public GetClubListEvent(QueryActivityRsp mActivityRsp, int type) {
        this.mActivityRsp = mActivityRsp;
        this.type = type;
    }
}
