/*
 * Asks which station is the user's default; the reply's Response holds a single RadioId integer
 * beside base_cb's status.
 */
package com.jalvinor.http.proto;

public class Proto_get_default_radio {
    public String Token;

    public Proto_get_default_radio(String token)
    {
        Token = token;
    }
    //返回默认广播电台
    public static class Proto_get_default_radio_cb extends base_cb
    {
        public static class InnerResponse {
            public int RadioId;

        }
        public InnerResponse Response;
    }

}
