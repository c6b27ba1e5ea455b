/*
 * Pairs a WeChat login success flag with the weixin_user_info_cb object passed in. The constructor
 * sets both fields once.
 */
package com.jalvinor.radio.event;

import com.jalvinor.http.proto.weixin_user_info_cb;

public class WXLoginEvent {
    public boolean isSuc;
    public weixin_user_info_cb userinfo;

    public WXLoginEvent(boolean isSuc, weixin_user_info_cb userinfo) {
        this.isSuc = isSuc;
        this.userinfo = userinfo;
    }
}
