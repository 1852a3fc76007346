/*
 * Holds one piece of equipment beside the shared code and msg; parse builds the whole answer from
 * the server's JSON.
 */
package com.weltera.data.rsp;

import com.alibaba.fastjson.JSON;
import com.weltera.data.model.EquipmentModel;

/**
 * One piece of equipment.
 */
public class QueryEquipmentDetailRsp extends BaseRsp {
	public EquipmentModel equipment;

	public static QueryEquipmentDetailRsp parse(String json) {
		return JSON.parseObject(json, QueryEquipmentDetailRsp.class);
	}
}
