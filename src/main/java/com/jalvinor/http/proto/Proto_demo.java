/*
 * Sample request carrying a mobile number; its reply pairs base_cb's status with a Response
 * holding one Msg string.
 */
package com.jalvinor.http.proto;

public class Proto_demo {

    public String   Mobile;

    public Proto_demo(String Mobile)
    {
        this.Mobile = Mobile;
    }

    public static class Proto_demo_cb extends base_cb
    {
        public static class InnerResponse {
            public String Msg;

        }
        public InnerResponse Response;
    }

}
