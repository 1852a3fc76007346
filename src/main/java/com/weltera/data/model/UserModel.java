package com.weltera.data.model;

import com.alibaba.fastjson.JSON;

/**
 * The user. id and key are the session; userId and userKey carry them in update requests. sex is
 * "1" male or "0" female; header is the avatar URL (base64 of the picture when sent). type is a
 * client flag telling the Me tab what to redraw: 0 all, 1 avatar, 2 sex, 3 nick, 4 city.
 */
public class UserModel {
	public String id;
	public String key;
	public String userId;
	public String userKey;
	public String openId;
	public String source;
	public String mobile;
	public String nick;
	public String sex;
	public String city;
	public String header;
	/**
	 * islogin and type are client state. A server answer leaves them false and 0, and type 0 means
	 * redraw all.
	 */
	public boolean islogin;
	public int type;

	/**
	 * Reads the JSON that OfPersonDetailsActivity saves under "userinfo".
	 */
	public static UserModel parse(String json) {
		return JSON.parseObject(json, UserModel.class);
	}
}
