package com.weltera.data.rsp;

import com.alibaba.fastjson.JSON;
import com.weltera.data.model.AppModel;

/**
 * The latest build against the version sent.
 */
public class CheckVersionRsp extends BaseRsp {
	/**
	 * app is null when the answer lacks it; check code before reading it.
	 */
	public AppModel app;

	public static CheckVersionRsp parse(String json) {
		return JSON.parseObject(json, CheckVersionRsp.class);
	}
}
