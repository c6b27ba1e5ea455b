/*
 * Requests a push notice with the session token; the reply's Response is one object giving a type
 * code, station id, link, image, time and content.
 */
package com.jalvinor.http.proto;

public class Proto_get_push {
//{"Type":1，“RadioId”:1，”URL":"http://xxxx","Image":"http://xxxx","Time":"2014-03-04 12:20","Cont":"内容xxxxx"}
    public String Token;

    public Proto_get_push(String token,int radioId,String cont)
    {
        Token = token;
    }

    public static class Proto_get_push_cb extends base_cb
    {
        public static class InnerResponse {
            public int Type;
            public int RadioId;
            public String URL;
            public String Image;
            public String Time;
            public String Cont;
        }
        public InnerResponse Response;
    }
}
