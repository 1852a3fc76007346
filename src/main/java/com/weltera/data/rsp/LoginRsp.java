package com.weltera.data.rsp;

import com.alibaba.fastjson.JSON;
import com.weltera.data.model.UserModel;

/**
 * The user after login, social login, getUser or update.
 */
public class LoginRsp extends BaseRsp {
	/**
	 * user carries id and key, the session used by later requests.
	 */
	public UserModel user;

	public static LoginRsp parse(String json) {
		return JSON.parseObject(json, LoginRsp.class);
	}
}
