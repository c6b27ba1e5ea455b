/*
 * Lazily created singleton that holds one shared anchor list. setAnchorList keeps the reference it
 * is given, so the caller and the holder share one list, and getAnchorList returns null until
 * something is set.
 */
package com.jalvinor.radio.business;

import com.jalvinor.radio.entity.AnchorInfo;

import java.util.ArrayList;

public class GetAnchorListService {
    private static GetAnchorListService getAnchorListService;
    private ArrayList<AnchorInfo> anchorList;

    private GetAnchorListService() {
    }

    public void setAnchorList(ArrayList<AnchorInfo> info) {
        anchorList = info;
    }


    public ArrayList<AnchorInfo> getAnchorList() {
        return anchorList;
    }

    /**
     * Checks once, then locks on the class and checks again, so simultaneous first calls create
     * one instance.
     */
    public static GetAnchorListService g() {
        if (getAnchorListService != null) {
            return getAnchorListService;
        } else {
            synchronized (GetAnchorListService.class) {
                if (getAnchorListService != null) {
                    return getAnchorListService;
                } else {
                    getAnchorListService = new GetAnchorListService();
                    return getAnchorListService;
                }
            }
        }
    }
}
