/*
 * Holds one destination beside the shared code and msg; parse builds the whole answer from the
 * JSON the server sends.
 */
package com.weltera.data.rsp;

import com.alibaba.fastjson.JSON;
import com.weltera.data.model.DestinationModel;

/**
 * One destination.
 */
public class QueryDestinationDetailRsp extends BaseRsp {
	public DestinationModel destination;

	public static QueryDestinationDetailRsp parse(String json) {
		return JSON.parseObject(json, QueryDestinationDetailRsp.class);
	}
}
