/*
 * Event wrapping an activity detail response, stored as given in a public, non-final field.
 */
package com.weltera.eventbus;

import com.weltera.data.rsp.QueryActivityDetailRsp;

/**
 * 户外活动详情
 */
public class GetClubDestailEvent {
    public QueryActivityDetailRsp mActivityRsp;

    public GetClubDestailEvent(QueryActivityDetailRsp mActivityRsp) {
        this.mActivityRsp = mActivityRsp;
    }
}
