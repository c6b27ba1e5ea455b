/*
 * Fetches the user's collected programs: only the token is sent, and the reply's Response is
 * parsed as a list of ProgramInfo entries.
 */
package com.jalvinor.http.proto;

import com.jalvinor.radio.entity.ProgramInfo;

import java.util.ArrayList;

// /yuevoice/get_collect_program?param={"Token":"xxxx"}
public class Proto_get_collect_program {
    public String Token;
    public Proto_get_collect_program(String token)
    {
        Token = token;
    }
    //音频收藏列表

    public static class Proto_get_collect_program_cb extends base_cb
    {
        public ArrayList<ProgramInfo>  Response;
    }
}
