/*
 * Requests a station's columns by RadioId; the constructor leaves Token null, and Response lists
 * ColumnInfo entries.
 */
package com.jalvinor.http.proto;

import com.jalvinor.radio.entity.ColumnInfo;

import java.util.ArrayList;

public class Proto_get_radio_column {
    public String Token;
    public int RadioId;
    public Proto_get_radio_column(int radioId)
    {
        RadioId = radioId;
    }
    public static class Proto_get_radio_column_cb extends base_cb
    {
        public ArrayList<ColumnInfo> Response;
    }
}
