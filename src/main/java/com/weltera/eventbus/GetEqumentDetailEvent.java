/*
 * Event carrying an equipment detail response, stored unchanged by the constructor in a public
 * field.
 */
package com.weltera.eventbus;

import com.weltera.data.rsp.QueryEquipmentDetailRsp;

/**
 * 装备详情
 */
public class GetEqumentDetailEvent {
    public QueryEquipmentDetailRsp mDetailRsp;

    public GetEqumentDetailEvent(QueryEquipmentDetailRsp mDetailRsp) {
        this.mDetailRsp = mDetailRsp;
    }
}
