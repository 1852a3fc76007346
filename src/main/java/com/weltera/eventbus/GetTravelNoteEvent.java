/*
 * Event carrying a travel note detail response in a public field.
 */
package com.weltera.eventbus;

import com.weltera.data.rsp.GetTravelNoteRsp;

/**
 * 游记详情
 */
public class GetTravelNoteEvent {
    public GetTravelNoteRsp mDetailRsp;

    public GetTravelNoteEvent(GetTravelNoteRsp mDetailRsp) {
        this.mDetailRsp = mDetailRsp;
    }
}
