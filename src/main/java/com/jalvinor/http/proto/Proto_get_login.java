/*
 * Third-party login request: Type is an integer account-kind code and OpenId identifies the
 * account; the reply's Response is a list of UserInfo.
 */
package com.jalvinor.http.proto;

import com.jalvinor.radio.entity.UserInfo;

import java.util.List;

public class Proto_get_login {
    public int Type; //{1微信2QQ3手机4微博}
    public String OpenId;

    public Proto_get_login(int type, String openid) {
        Type = type;
        OpenId = openid;
    }

    public static class Proto_get_login_cb extends base_cb {
        public List<UserInfo> Response;
    }
}
