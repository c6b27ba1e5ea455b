/*
 * Advertisement request that sends only the session token; the reply's Response is parsed as a
 * list of YueAdInfo entries.
 */
package com.jalvinor.http.proto;

import com.jalvinor.radio.entity.YueAdInfo;

import java.util.ArrayList;

public class Proto_get_ad {
    public String Token;
    public Proto_get_ad(String token)
    {
        Token = token;
    }
    //广告

    public static class Proto_get_ad_cb extends base_cb
    {
        public ArrayList<YueAdInfo>  Response;
    }
}
