/*
 * Event carrying a raider detail response in a public, mutable field.
 */
package com.weltera.eventbus;

import com.weltera.data.rsp.QueryRaiderDetailRsp;

/**
 * 攻略详情
 */
public class GetRaiderDetailEvent {
    public QueryRaiderDetailRsp mDetailRsp;

    public GetRaiderDetailEvent(QueryRaiderDetailRsp mDetailRsp) {
        this.mDetailRsp = mDetailRsp;
    }
}
