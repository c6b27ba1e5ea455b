/*
 * Keyword search request: Key carries the search text and the constructor leaves Token null for
 * callers to set. The reply groups matches in a single Response object holding separate lists of
 * stations, programs and columns, and RadioAPI.search sends it as a form field.
 */
package com.jalvinor.http.proto;

import com.jalvinor.radio.entity.ProgramInfo;
import com.jalvinor.radio.entity.RadioInfo;
import com.jalvinor.radio.entity.SearchResultColumenInfo;

import java.util.ArrayList;

//param={"Token":"xxxx","Key":"关键字"}
// /yuevoice/get_search
public class Proto_get_search {
    public String Token;
    public String Key;
    public Proto_get_search(String key)
    {
        Key = key;
    }
    public static class Proto_get_search_cb extends base_cb
    {

        public static class InnerResponse {
            public ArrayList<RadioInfo> Radio;
            public ArrayList<ProgramInfo> Program;
            public ArrayList<SearchResultColumenInfo> Column;
        }

        public InnerResponse Response;
    }
}
