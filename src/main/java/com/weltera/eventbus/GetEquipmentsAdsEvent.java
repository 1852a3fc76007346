/*
 * Event carrying a recommended equipment response, exposed through the public field mAdsRsp.
 */
package com.weltera.eventbus;

import com.weltera.data.rsp.QueryRecommendEquipmentsRsp;

/**
 * 推荐装备
 */
public class GetEquipmentsAdsEvent {
    public QueryRecommendEquipmentsRsp mAdsRsp;

    public GetEquipmentsAdsEvent(QueryRecommendEquipmentsRsp mAdsRsp) {
        this.mAdsRsp = mAdsRsp;
    }
}
