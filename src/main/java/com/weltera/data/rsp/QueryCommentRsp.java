package com.weltera.data.rsp;

import com.alibaba.fastjson.JSON;
import com.weltera.data.model.CommentsModel;

import java.util.ArrayList;

/**
 * A page of comments, newest first; type is set on the client (2 replaces the list, 1 appends).
 */
public class QueryCommentRsp extends BaseRsp {
	public ArrayList<CommentsModel> comments;
	/**
	 * The server does not send this, so it is 0 until the client sets 2 to replace the list or 1
	 * to append.
	 */
	public int type;

	public static QueryCommentRsp parse(String json) {
		return JSON.parseObject(json, QueryCommentRsp.class);
	}
}
