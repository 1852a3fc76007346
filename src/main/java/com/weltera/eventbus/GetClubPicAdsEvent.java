/*
 * Event carrying a picture ads response, kept in a public field for subscribers.
 */
package com.weltera.eventbus;

import com.weltera.data.rsp.AdsRsp;

/**
 * 户外俱乐部图片广告
 */
public class GetClubPicAdsEvent {
    public AdsRsp picAdsRsp;

    public GetClubPicAdsEvent(AdsRsp picAdsRsp) {
        this.picAdsRsp = picAdsRsp;
    }
}
