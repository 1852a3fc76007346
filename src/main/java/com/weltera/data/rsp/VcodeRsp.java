package com.weltera.data.rsp;

import com.alibaba.fastjson.JSON;

/**
 * The SMS code sent: sms.vkey is sent back as vcodeKey with the code the user types.
 */
public class VcodeRsp extends BaseRsp {
	public Sms sms;

	/**
	 * The class is static and nested so JSON parsing can build it without an outer VcodeRsp.
	 */
	public static class Sms {
		public String vkey;
	}

	public static VcodeRsp parse(String json) {
		return JSON.parseObject(json, VcodeRsp.class);
	}
}
