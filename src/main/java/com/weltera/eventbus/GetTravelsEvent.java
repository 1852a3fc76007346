/*
 * Event pairing a travels list response with an int type tag, both stored as passed by the
 * constructor.
 */
package com.weltera.eventbus;

import com.weltera.data.rsp.QueryTravelsRsp;

/**
 * 游记分享列表
 */
public class GetTravelsEvent {
    public QueryTravelsRsp mDetailRsp;
    public int type;

    public GetTravelsEvent(QueryTravelsRsp mDetailRsp, int type) {
        this.mDetailRsp = mDetailRsp;
        this.type = type;
    }
}
