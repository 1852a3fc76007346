/*
 * Event pairing a destination list response with an int type tag, both stored exactly as passed.
 */
package com.weltera.eventbus;

import com.weltera.data.rsp.QueryDestinationRsp;

/**
 * 目的地列表
 */
public class QueryDestionEvent {
    public QueryDestinationRsp mDestinationRsp;
    public int type;

    public QueryDestionEvent(QueryDestinationRsp mDestinationRsp, int type) {
        this.mDestinationRsp = mDestinationRsp;
        this.type = type;
    }
}
