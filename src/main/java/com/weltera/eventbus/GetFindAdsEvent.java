/*
 * Event carrying an ads response, stored as given by the constructor.
 */
package com.weltera.eventbus;

import com.weltera.data.rsp.AdsRsp;

/**
 * 发现页的顶部广告图
 */
public class GetFindAdsEvent {
    public AdsRsp mAdsRsp;

    public GetFindAdsEvent(AdsRsp mAdsRsp) {
        this.mAdsRsp = mAdsRsp;

    }
}
