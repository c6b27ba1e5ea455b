/*
 * Requests the host list with the session token; the reply's Response is parsed as a list of
 * AnchorInfo entries.
 */
package com.jalvinor.http.proto;

import com.jalvinor.radio.entity.AnchorInfo;

import java.util.ArrayList;

//param={"Token":"xxxxx"}
// /yuevoice/get_compere
public class Proto_get_compere {
    public String Token;
    public Proto_get_compere(String token,String key)
    {
        Token = token;
    }
    public static class Proto_get_compere_cb extends base_cb
    {

        public ArrayList<AnchorInfo>  Response;
    }
}
