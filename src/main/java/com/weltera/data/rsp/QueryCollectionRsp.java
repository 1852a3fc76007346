/*
 * Holds the user's collections beside code and msg, read by parse from the JSON the server sends
 * back.
 */
package com.weltera.data.rsp;

import com.alibaba.fastjson.JSON;
import com.weltera.data.model.CollectionsModel;

import java.util.ArrayList;

/**
 * The user's collections.
 */
public class QueryCollectionRsp extends BaseRsp {
	public ArrayList<CollectionsModel> collections;

	public static QueryCollectionRsp parse(String json) {
		return JSON.parseObject(json, QueryCollectionRsp.class);
	}
}
