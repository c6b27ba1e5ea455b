/*
 * Requests messages for a station; PageNum and NumPerPage are passed through unchanged as the
 * paging values, and the reply comes back in Proto_get_message_cb.
 */
package com.jalvinor.http.proto;

//param={"Token":"xxxxx","RadioId":1,"PageNum":1,"NumPerPage":10}
// /yuevoice/get_message
public class Proto_get_message {
    public String Token;
    public int RadioId;
    public int PageNum;
    public int NumPerPage;
    public Proto_get_message(String token,int radioid,int PageNum,int NumPerPage)
    {
        Token = token;
        RadioId = radioid;
        this.PageNum = PageNum;
        this.NumPerPage = NumPerPage;
    }

    public static class Proto_get_message_cb extends base_cb
    {

        public static class InnerResponse {
            /**
             * Declared double, so a whole-number count in the reply is read as a floating value,
             * e.g. 10 becomes 10.0.
             */
            public double Count;
            public String Name;
            public String Head;
            public String Time;
            public String CommentCont;
            public String ReplyName;
            public String ReplayCont;


        }

        /**
         * A single object rather than a list, so each reply describes one message with its comment
         * and reply text.
         */
        public InnerResponse Response;
    }

}
