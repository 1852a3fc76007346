/*
 * Holds one page of equipment beside the shared code and msg; parse builds the whole answer from
 * the server's JSON.
 */
package com.weltera.data.rsp;

import com.alibaba.fastjson.JSON;
import com.weltera.data.model.EquipmentModel;

import java.util.ArrayList;

/**
 * A page of equipment.
 */
public class QueryEquipmentRsp extends BaseRsp {
	public ArrayList<EquipmentModel> equipments;

	public static QueryEquipmentRsp parse(String json) {
		return JSON.parseObject(json, QueryEquipmentRsp.class);
	}
}
