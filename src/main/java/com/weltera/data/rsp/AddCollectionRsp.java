package com.weltera.data.rsp;

import com.alibaba.fastjson.JSON;
import com.weltera.data.model.CollectionsModel;

/**
 * The collection made, or the one that already existed.
 */
public class AddCollectionRsp extends BaseRsp {
	/**
	 * collection is null when the answer has no such key; check code first.
	 */
	public CollectionsModel collection;

	public static AddCollectionRsp parse(String json) {
		return JSON.parseObject(json, AddCollectionRsp.class);
	}
}
