/*
 * Event carrying a destination detail response; the constructor stores the reference as given,
 * including null, with no checks.
 */
package com.weltera.eventbus;

import com.weltera.data.rsp.QueryDestinationDetailRsp;

/**
 * 目的地详情
 */
public class GetDestionDestailEvent {
    public QueryDestinationDetailRsp mDestinationDetailRsp;

    public GetDestionDestailEvent(QueryDestinationDetailRsp mDestinationDetailRsp) {
        this.mDestinationDetailRsp = mDestinationDetailRsp;
    }
}
