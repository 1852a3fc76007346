/*
 * Holds the recommended equipment as ads, each with a picture and a link, beside code and msg;
 * parse builds it from the server's JSON.
 */
package com.weltera.data.rsp;

import com.alibaba.fastjson.JSON;
import com.weltera.data.model.AdsModel;

import java.util.ArrayList;

/**
 * The recommended equipment carousel.
 */
public class QueryRecommendEquipmentsRsp extends BaseRsp {
	public ArrayList<AdsModel> equipments;

	public static QueryRecommendEquipmentsRsp parse(String json) {
		return JSON.parseObject(json, QueryRecommendEquipmentsRsp.class);
	}
}
