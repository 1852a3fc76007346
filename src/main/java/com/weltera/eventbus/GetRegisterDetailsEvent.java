/*
 * Event carrying a LoginRsp for registration details, stored as given.
 */
package com.weltera.eventbus;

import com.weltera.data.rsp.LoginRsp;

/**
 * 注册详情
 */
public class GetRegisterDetailsEvent {
    public LoginRsp rsp;

    public GetRegisterDetailsEvent(LoginRsp rsp) {
        this.rsp = rsp;
    }
}
