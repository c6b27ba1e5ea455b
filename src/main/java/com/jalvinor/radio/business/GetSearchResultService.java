/*
 * Keeps the program, column and radio lists of the last search reply so screens can read them
 * through the single instance from g(). setSearchResultInfos replaces all three at once, and the
 * getters return the stored lists directly.
 */
package com.jalvinor.radio.business;

import com.jalvinor.http.proto.Proto_get_search;
import com.jalvinor.radio.entity.ProgramInfo;
import com.jalvinor.radio.entity.RadioInfo;
import com.jalvinor.radio.entity.SearchResultColumenInfo;

import java.util.ArrayList;

public class GetSearchResultService {
    private static GetSearchResultService getSearchResultService;
    /**
     * Starting empty, and setSearchResultInfos never storing null, means the getters never return
     * null, even before the first search.
     */
    private ArrayList<ProgramInfo> programList = new ArrayList<ProgramInfo>();
    private ArrayList<SearchResultColumenInfo> columnList = new ArrayList<SearchResultColumenInfo>();
    private ArrayList<RadioInfo> radioList = new ArrayList<RadioInfo>();

    private GetSearchResultService() {
    }

    /**
     * Each call starts from three fresh empty lists, so a null reply or a missing part gives an
     * empty list instead of the previous search's results; present parts are kept by reference.
     */
    public void setSearchResultInfos(Proto_get_search.Proto_get_search_cb.InnerResponse info) {
        programList = new ArrayList<ProgramInfo>();
        columnList = new ArrayList<SearchResultColumenInfo>();
        radioList = new ArrayList<RadioInfo>();
        if (info != null) {
            if (info.Program != null) programList = info.Program;
            if (info.Column != null) columnList = info.Column;
            if (info.Radio != null) radioList = info.Radio;
        }
    }

    public ArrayList<ProgramInfo> getProgramList() {
        return programList;
    }

    public ArrayList<SearchResultColumenInfo> getColumnList() {
        return columnList;
    }

    public ArrayList<RadioInfo> getRadioList() {
        return radioList;
    }

    public static GetSearchResultService g() {
        if (getSearchResultService != null) {
            return getSearchResultService;
        } else {
            synchronized (GetSearchResultService.class) {
                if (getSearchResultService != null) {
                    return getSearchResultService;
                } else {
                    getSearchResultService = new GetSearchResultService();
                    return getSearchResultService;
                }
            }
        }
    }
}
