/*
 * Sets the user's default station: the token and RadioId are sent, and the reply's empty Response
 * leaves success to be judged by base_cb.isSuc alone.
 */
package com.jalvinor.http.proto;

//param={"RadioId":1, "Token":"xxxx"}
//更新默认电台
public class Proto_get_default_radio_update {
    public String Token;
    public int RadioId;
    public Proto_get_default_radio_update(String token,int radioId)
    {
        Token = token;
        RadioId = radioId;
    }
    public static class Proto_get_default_radio_update_cb extends base_cb
    {
        public static class InnerResponse {

        }
        public InnerResponse Response;
    }
}
