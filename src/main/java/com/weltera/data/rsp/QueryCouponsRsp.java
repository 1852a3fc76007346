/*
 * Holds the user's coupons beside the shared code and msg; parse builds the whole answer from the
 * server's JSON.
 */
package com.weltera.data.rsp;

import com.alibaba.fastjson.JSON;
import com.weltera.data.model.CouponsModel;

import java.util.ArrayList;

/**
 * The user's coupons.
 */
public class QueryCouponsRsp extends BaseRsp {
	public ArrayList<CouponsModel> coupons;

	public static QueryCouponsRsp parse(String json) {
		return JSON.parseObject(json, QueryCouponsRsp.class);
	}
}
