/*
 * Holds one page of lines beside the shared code and msg; parse builds the whole answer from the
 * server's JSON.
 */
package com.weltera.data.rsp;

import com.alibaba.fastjson.JSON;
import com.weltera.data.model.LinesModel;

import java.util.ArrayList;

/**
 * A page of lines.
 */
public class QueryLineRsp extends BaseRsp {
	public ArrayList<LinesModel> lines;

	public static QueryLineRsp parse(String json) {
		return JSON.parseObject(json, QueryLineRsp.class);
	}
}
