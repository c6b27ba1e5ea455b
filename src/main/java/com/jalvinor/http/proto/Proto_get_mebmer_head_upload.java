/*
 * Carries the token for the avatar upload endpoint; RadioAPI sends it as the param query beside
 * the photo part, and the reply's Response is empty.
 */
package com.jalvinor.http.proto;

/***
 * /yuevoice/get_mebmer_head_upload?param={"Token":"xxxx"}
 */
public class Proto_get_mebmer_head_upload {
    public String Token;
    public Proto_get_mebmer_head_upload(String token)
    {
        Token = token;
    }
    public static class Proto_get_mebmer_head_upload_cb extends base_cb
    {

        public static class InnerResponse {
        }

        public InnerResponse Response;
    }
}
