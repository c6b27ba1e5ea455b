/*
 * Station list request with no constructor, so callers set Token directly; Response lists
 * RadioInfo.
 */
package com.jalvinor.http.proto;

import com.jalvinor.radio.entity.RadioInfo;

import java.util.ArrayList;

public class Proto_get_radio {
    public String Token;

    public static class Proto_get_radio_cb extends base_cb
    {
        public ArrayList<RadioInfo>  Response;
    }
}
