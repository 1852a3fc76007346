package com.weltera.data.rsp;

import com.alibaba.fastjson.JSON;

/**
 * Every answer of the server: code "0" is success, msg is shown to the user.
 */
public class BaseRsp {
	/**
	 * code is a string; compare it with "0", not with the number 0.
	 */
	public String code;
	public String msg;

	public static BaseRsp parse(String json) {
		return JSON.parseObject(json, BaseRsp.class);
	}
}
