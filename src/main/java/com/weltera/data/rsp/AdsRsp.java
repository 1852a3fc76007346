/*
 * Holds the ads of one slot beside the shared code and msg; parse builds it from the server's JSON
 * text.
 */
package com.weltera.data.rsp;

import com.alibaba.fastjson.JSON;
import com.weltera.data.model.AdsModel;

import java.util.ArrayList;

/**
 * Ads of one slot.
 */
public class AdsRsp extends BaseRsp {
	public ArrayList<AdsModel> ads;

	public static AdsRsp parse(String json) {
		return JSON.parseObject(json, AdsRsp.class);
	}
}
