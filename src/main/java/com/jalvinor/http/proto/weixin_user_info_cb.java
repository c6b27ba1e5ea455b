/*
 * Profile returned by WXAPI.getUserInfo, with sex as an int code.
 */
package com.jalvinor.http.proto;

public class weixin_user_info_cb {
    public String openid;
    public String nickname;
    public int    sex;
    public String headimgurl;
    public String unionid;
}
