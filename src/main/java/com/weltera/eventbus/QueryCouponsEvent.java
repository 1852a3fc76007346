/*
 * Event pairing a coupons list response with a String type tag, unlike the int tags of the other
 * list events.
 */
package com.weltera.eventbus;

import com.weltera.data.rsp.QueryCouponsRsp;

/**
 * 优惠券列表
 */
public class QueryCouponsEvent {
    public QueryCouponsRsp mDestinationRsp;
    public String type;

    public QueryCouponsEvent(QueryCouponsRsp mDestinationRsp, String type) {
        this.mDestinationRsp = mDestinationRsp;
        this.type = type;
    }
}
