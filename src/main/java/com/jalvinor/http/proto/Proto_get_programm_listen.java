/*
 * Reports a listen of one program: the token and ProgramId are sent, and the reply's empty
 * Response leaves only base_cb's Code to check.
 */
package com.jalvinor.http.proto;

public class Proto_get_programm_listen {
    //节目收听统计
// /yuevoice/get_programm_listen?param={"Token":"xxxxx","ProgramId":1}
    public String Token;
    public int  ProgramId;
    public Proto_get_programm_listen(String token,int pid)
    {
        Token = token;
        ProgramId = pid;
    }
    public static class Proto_get_programm_listen_cb extends base_cb
    {
        public static class InnerResponse {

        }
        public InnerResponse Response;
    }
}
