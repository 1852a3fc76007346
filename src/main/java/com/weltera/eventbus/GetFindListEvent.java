/*
 * Event carrying a find list response, stored as given in a public field.
 */
package com.weltera.eventbus;

import com.weltera.data.rsp.QueryFindRsp;

/**
 * 发现页列表
 */
public class GetFindListEvent {
    public QueryFindRsp mFindRsp;

    public GetFindListEvent(QueryFindRsp mFindRsp) {
        this.mFindRsp = mFindRsp;
    }
}
