/*
 * Sends the token and a LiveId to the live_giver endpoint; the reply's Response class has no
 * fields, so only base_cb's status is read.
 */
package com.jalvinor.http.proto;

// /yuevoice/get_live_giver?param={"Token":"xxxx","LiveId":1}
public class Proto_get_live_giver {
    public String Token;
    public int LiveId;
    public Proto_get_live_giver(String token,int livedid)
    {
        Token = token;
        LiveId = livedid;
    }
    public static class Proto_get_live_giver_cb extends base_cb
    {
        public static class InnerResponse {
        }
        public InnerResponse Response;
    }
}
