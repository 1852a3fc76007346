/*
 * Holds one driving guide beside the shared code and msg; parse builds it from the server's JSON.
 */
package com.weltera.data.rsp;

import com.alibaba.fastjson.JSON;
import com.weltera.data.model.RaiderModel;

/**
 * One driving guide.
 */
public class QueryRaiderDetailRsp extends BaseRsp {
	public RaiderModel raider;

	public static QueryRaiderDetailRsp parse(String json) {
		return JSON.parseObject(json, QueryRaiderDetailRsp.class);
	}
}
