/*
 * Event carrying a line detail response, stored by the constructor without any checks.
 */
package com.weltera.eventbus;

import com.weltera.data.rsp.QueryLineDetailRsp;

/**
 * 线路详情
 */
public class GetLineDetailEvent {
    public QueryLineDetailRsp mDetailRsp;

    public GetLineDetailEvent(QueryLineDetailRsp mDetailRsp) {
        this.mDetailRsp = mDetailRsp;
    }
}
