/*
 * Requests the programs in one column by ColumnId; the constructor leaves Token null, and the
 * reply's Response is a list of ProgramInfo.
 */
package com.jalvinor.http.proto;

import com.jalvinor.radio.entity.ProgramInfo;

import java.util.ArrayList;

public class Proto_get_radio_programm_column {
    public String Token;
    public int ColumnId;
    public Proto_get_radio_programm_column(int ColumnId)
    {
        this.ColumnId = ColumnId;
    }

    public static class Proto_get_radio_programm_column_cb extends base_cb
    {
        public ArrayList<ProgramInfo>  Response;
    }
}
