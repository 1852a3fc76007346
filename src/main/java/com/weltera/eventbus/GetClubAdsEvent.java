/*
 * Event carrying an ads response, stored by the constructor without checks.
 */
package com.weltera.eventbus;

import com.weltera.data.rsp.AdsRsp;

/**
 * 户外俱乐部广告图
 */
public class GetClubAdsEvent {
    public AdsRsp mAdsRsp;

    public GetClubAdsEvent(AdsRsp mAdsRsp) {
        this.mAdsRsp = mAdsRsp;
    }
}
