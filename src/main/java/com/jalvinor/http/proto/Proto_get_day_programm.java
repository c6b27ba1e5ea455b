/*
 * Requests a station's day schedule by token and RadioId; the reply's Response is parsed as a list
 * of ProgramInfo entries.
 */
package com.jalvinor.http.proto;

import com.jalvinor.radio.entity.ProgramInfo;

import java.util.ArrayList;

public class Proto_get_day_programm {
    public String Token;
    public int RadioId;
    public Proto_get_day_programm(String token,int radioId)
    {
        Token = token;
        RadioId = radioId;
    }
    public static class Proto_get_day_programm_cb extends base_cb
    {
        public ArrayList<ProgramInfo>  Response;
    }
}
