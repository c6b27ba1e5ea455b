/*
 * Cancels the collect mark on a program: the token and ProgramId form the param JSON, and the
 * reply's empty Response leaves only base_cb's status to check.
 */
package com.jalvinor.http.proto;

// /yuevoice/get_collect_cancel?param={"Token":"xxxx","ProgramId":1}
public class Proto_get_collect_cancel {
    public String Token;
    public int ProgramId;
    public Proto_get_collect_cancel(String token,int pid)
    {
        Token = token;
        ProgramId = pid;
    }
    public static class Proto_get_collect_cancel_cb extends base_cb
    {
        public static class InnerResponse {

        }
        public InnerResponse Response;
    }
}
