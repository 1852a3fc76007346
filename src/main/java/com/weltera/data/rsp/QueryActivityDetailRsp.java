/*
 * Holds one club activity beside the shared code and msg, built by parse from the server's JSON.
 */
package com.weltera.data.rsp;

import com.alibaba.fastjson.JSON;
import com.weltera.data.model.ActivityModel;

/**
 * One club activity.
 */
public class QueryActivityDetailRsp extends BaseRsp {
	public ActivityModel activity;

	public static QueryActivityDetailRsp parse(String json) {
		return JSON.parseObject(json, QueryActivityDetailRsp.class);
	}
}
