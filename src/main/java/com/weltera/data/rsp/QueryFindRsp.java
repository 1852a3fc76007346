/*
 * Holds the discovery feed as four lists of one shared item shape: destinations, raiders, lines
 * and equipments. Each comes beside code and msg, and parse reads all of them from one JSON
 * answer.
 */
package com.weltera.data.rsp;

import com.alibaba.fastjson.JSON;
import com.weltera.data.model.QueryFindModel;

import java.util.ArrayList;

/**
 * The discovery feed: a few items of each kind.
 */
public class QueryFindRsp extends BaseRsp {
	public ArrayList<QueryFindModel> destinations;
	public ArrayList<QueryFindModel> raiders;
	public ArrayList<QueryFindModel> lines;
	public ArrayList<QueryFindModel> equipments;

	public static QueryFindRsp parse(String json) {
		return JSON.parseObject(json, QueryFindRsp.class);
	}
}
