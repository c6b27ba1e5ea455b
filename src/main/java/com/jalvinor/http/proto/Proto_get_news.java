/*
 * Requests news items with the session token; the reply's Response is a list whose entries each
 * carry an image, title, content, link and time, all as strings.
 */
package com.jalvinor.http.proto;

import java.util.List;

// /yuevoice/get_news
public class Proto_get_news {
    public String   Token;
    public Proto_get_news(String Token)
    {
        this.Token = Token;
    }

    public static class Proto_get_news_cb extends base_cb
    {

        public static class InnerResponse {
            public String Image;
            public String Title;
            public String Cont;
            public String URL;
            public String Time;
        }

        public List<InnerResponse> Response;
    }

}
