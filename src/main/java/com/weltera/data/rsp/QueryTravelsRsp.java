/*
 * Holds one page of travel notes beside the shared code and msg; parse builds the whole answer
 * from the server's JSON.
 */
package com.weltera.data.rsp;

import com.alibaba.fastjson.JSON;
import com.weltera.data.model.QueryTravelsModel;

import java.util.ArrayList;

/**
 * A page of travel notes.
 */
public class QueryTravelsRsp extends BaseRsp {
	public ArrayList<QueryTravelsModel> travels;

	public static QueryTravelsRsp parse(String json) {
		return JSON.parseObject(json, QueryTravelsRsp.class);
	}
}
