/*
 * Token reply from WXAPI.getToken; its access_token and openid feed getUserInfo.
 */
package com.jalvinor.http.proto;

public class weixin_access_token_cb {
    public String access_token;
    public String refresh_token;
    public String openid;
    public String scope;
}
