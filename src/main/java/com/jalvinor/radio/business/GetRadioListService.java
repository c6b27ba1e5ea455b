/*
 * Holds one process-wide radio list and the radio currently chosen, reached through the instance
 * from g(). Both are stored and returned by reference, with no copying, and each is null until it
 * is first set.
 */
package com.jalvinor.radio.business;

import com.jalvinor.radio.entity.RadioInfo;

import java.util.ArrayList;

public class GetRadioListService {
    private static GetRadioListService getRadioListService;
    private ArrayList<RadioInfo> radioList;
    private RadioInfo currentRadio;

    private GetRadioListService() {
    }

    public void setRadioList(ArrayList<RadioInfo> infos) {
        radioList = infos;
    }

    public ArrayList<RadioInfo> getRadioList() {
        return radioList;
    }

    public void setCurrentRadio(RadioInfo info) {
        currentRadio = info;
    }

    public RadioInfo getCurrentRaio() {
        return currentRadio;
    }

    /**
     * The class lock is taken only while no instance has been seen, and the field is checked again
     * inside it before one is built.
     */
    public static GetRadioListService g() {
        if (getRadioListService != null) {
            return getRadioListService;
        } else {
            synchronized (GetRadioListService.class) {
                if (getRadioListService != null) {
                    return getRadioListService;
                } else {
                    getRadioListService = new GetRadioListService();
                    return getRadioListService;
                }
            }
        }
    }
}
