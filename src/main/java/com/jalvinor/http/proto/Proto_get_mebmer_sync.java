/*
 * Requests the current user's profile with only the token; the Response here is a list of
 * UserInfo, and RadioAPI.syncUserInfo parses replies with the login reply type of the same shape.
 */
package com.jalvinor.http.proto;

import com.jalvinor.radio.entity.UserInfo;

import java.util.List;

// /yuevoice/get_mebmer_sync?param={"Token":"xxxxx"}
//获取用户信息
public class Proto_get_mebmer_sync {
    public String Token;
    public Proto_get_mebmer_sync(String token)
    {
        Token = token;
    }

    public static class Proto_get_mebmer_sync_cb extends base_cb
    {
        public List<UserInfo> Response;
    }
}
