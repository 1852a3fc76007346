/*
 * Holds one travel note beside the shared code and msg; parse builds it from the server's JSON.
 */
package com.weltera.data.rsp;

import com.alibaba.fastjson.JSON;
import com.weltera.data.model.QueryTravelNote;

/**
 * One travel note.
 */
public class GetTravelNoteRsp extends BaseRsp {
	public QueryTravelNote travel;

	public static GetTravelNoteRsp parse(String json) {
		return JSON.parseObject(json, GetTravelNoteRsp.class);
	}
}
