/*
 * Marks a program as collected: the token and ProgramId form the param JSON, and the reply's
 * Response has no fields, so only base_cb's Code and Message matter.
 */
package com.jalvinor.http.proto;

// /yuevoice/get_collect?param={"Token":"xxxx","ProgramId":1}
public class Proto_get_collect{
    public String Token;
    public int ProgramId;
    public Proto_get_collect(String token,int pid)
    {
        Token = token;
        ProgramId = pid;
    }
    public static class Proto_get_collect_cb extends base_cb
    {
        public static class InnerResponse {
            
        }
        public InnerResponse Response;
    }
}
