/*
 * Holds one page of driving guides beside the shared code and msg; parse builds the whole answer
 * from the server's JSON.
 */
package com.weltera.data.rsp;

import com.alibaba.fastjson.JSON;
import com.weltera.data.model.RaiderModel;

import java.util.ArrayList;

/**
 * A page of driving guides.
 */
public class QueryRaiderRsp extends BaseRsp {
	public ArrayList<RaiderModel> raiders;

	public static QueryRaiderRsp parse(String json) {
		return JSON.parseObject(json, QueryRaiderRsp.class);
	}
}
