/*
 * Event carrying a BaseRsp registration result, stored as given.
 */
package com.weltera.eventbus;

import com.weltera.data.rsp.BaseRsp;

/**
 * 注册
 */
public class GetRegisterEvent {
    public BaseRsp rsp;

    public GetRegisterEvent(BaseRsp rsp) {
        this.rsp = rsp;
    }
}
