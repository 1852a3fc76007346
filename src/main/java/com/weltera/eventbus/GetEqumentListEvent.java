/*
 * Event pairing an equipment list response with an int type tag, both stored as passed without
 * checks.
 */
package com.weltera.eventbus;

import com.weltera.data.rsp.QueryEquipmentRsp;

/**
 * 装备列表
 */
public class GetEqumentListEvent {
    public QueryEquipmentRsp mEquipmentRsp;
    public int type;

    public GetEqumentListEvent(QueryEquipmentRsp mEquipmentRsp, int type) {
        this.mEquipmentRsp = mEquipmentRsp;
        this.type = type;
    }
}
