/*
 * Asks the server to send a verification code to a mobile number; the reply's Response carries one
 * Msg string.
 */
package com.jalvinor.http.proto;

public class Proto_get_vf {
//    /yuevoice/get_vf?param={"Mobile":"xxxx"}
    public String Mobile;
    public Proto_get_vf(String mobile)
    {
        Mobile = mobile;
    }
    public static class Proto_get_vf_cb extends base_cb
    {
        public static class InnerResponse {
            public String Msg;
        }
        public InnerResponse Response;
    }
}
