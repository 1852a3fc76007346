/*
 * Holds one page of club activities in the activitys field beside code and msg; parse reads the
 * server's JSON.
 */
package com.weltera.data.rsp;

import com.alibaba.fastjson.JSON;
import com.weltera.data.model.ActivityModel;

import java.util.ArrayList;

/**
 * A page of club activities.
 */
public class QueryActivityRsp extends BaseRsp {
	public ArrayList<ActivityModel> activitys;

	public static QueryActivityRsp parse(String json) {
		return JSON.parseObject(json, QueryActivityRsp.class);
	}
}
