/*
 * Holds one page of destinations beside the shared code and msg; parse builds the whole answer
 * from the server's JSON.
 */
package com.weltera.data.rsp;

import com.alibaba.fastjson.JSON;
import com.weltera.data.model.DestinationModel;

import java.util.ArrayList;

/**
 * A page of destinations.
 */
public class QueryDestinationRsp extends BaseRsp {
	public ArrayList<DestinationModel> destinations;

	public static QueryDestinationRsp parse(String json) {
		return JSON.parseObject(json, QueryDestinationRsp.class);
	}
}
