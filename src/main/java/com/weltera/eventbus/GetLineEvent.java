/*
 * Event pairing a line list response with an int type tag supplied by whoever builds the event.
 */
package com.weltera.eventbus;

import com.weltera.data.rsp.QueryLineRsp;

/**
 * 线路列表
 */
public class GetLineEvent {
    public QueryLineRsp mLineRsp;
    public int type;

    public GetLineEvent(QueryLineRsp mLineRsp, int type) {
        this.mLineRsp = mLineRsp;
        this.type = type;
    }
}
