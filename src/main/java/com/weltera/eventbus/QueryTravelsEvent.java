/*
 * Event carrying a travels list response; the constructor never sets type, so it stays 0 unless
 * assigned directly.
 */
package com.weltera.eventbus;

import com.weltera.data.rsp.QueryTravelsRsp;

/**
 * 游记分享列表
 */
public class QueryTravelsEvent {
    public QueryTravelsRsp mDestinationRsp;
    public int type;

    public QueryTravelsEvent(QueryTravelsRsp mDestinationRsp) {
        this.mDestinationRsp = mDestinationRsp;
    }
}
