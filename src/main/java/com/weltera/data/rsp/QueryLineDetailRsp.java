/*
 * Holds one line beside the shared code and msg; parse builds the whole answer from the server's
 * JSON.
 */
package com.weltera.data.rsp;

import com.alibaba.fastjson.JSON;
import com.weltera.data.model.LinesModel;

/**
 * One line.
 */
public class QueryLineDetailRsp extends BaseRsp {
	public LinesModel line;

	public static QueryLineDetailRsp parse(String json) {
		return JSON.parseObject(json, QueryLineDetailRsp.class);
	}
}
