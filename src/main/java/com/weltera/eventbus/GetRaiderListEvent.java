/*
 * Event pairing a raider list response with an int type tag, both stored exactly as passed to the
 * constructor.
 */
package com.weltera.eventbus;

import com.weltera.data.rsp.QueryRaiderRsp;

/**
 * 攻略列表
 */
public class GetRaiderListEvent {
    public QueryRaiderRsp mQueryRaiderRsp;
    public int type;

    public GetRaiderListEvent(QueryRaiderRsp mQueryRaiderRsp, int type) {
        this.mQueryRaiderRsp = mQueryRaiderRsp;
        this.type = type;
    }
}
