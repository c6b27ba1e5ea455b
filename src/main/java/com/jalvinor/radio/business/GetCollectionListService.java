/*
 * Singleton holder for a program list shared across the app. The setter keeps the caller's list
 * object itself rather than a copy. The getter returns that same object, or null before the first
 * set.
 */
package com.jalvinor.radio.business;

import com.jalvinor.radio.entity.ProgramInfo;

import java.util.ArrayList;

public class GetCollectionListService {
    private static GetCollectionListService getCollectionListService;
    private ArrayList<ProgramInfo> programList;

    private GetCollectionListService() {
    }

    public void setProgramList(ArrayList<ProgramInfo> info) {
        programList = info;
    }


    public ArrayList<ProgramInfo> getProgramList() {
        return programList;
    }

    public static GetCollectionListService g() {
        if (getCollectionListService != null) {
            return getCollectionListService;
        } else {
            synchronized (GetCollectionListService.class) {
                if (getCollectionListService != null) {
                    return getCollectionListService;
                } else {
                    getCollectionListService = new GetCollectionListService();
                    return getCollectionListService;
                }
            }
        }
    }
}
