/*
 * Holds one process-wide program list reached through the instance from g(): setProgramList stores
 * the caller's list by reference and getProgramList hands back that same list, which is null until
 * the first set.
 */
package com.jalvinor.radio.business;

import com.jalvinor.radio.entity.ProgramInfo;

import java.util.ArrayList;

public class GetProgramListService {
    private static GetProgramListService getProgramListService;
    private ArrayList<ProgramInfo> programList;

    private GetProgramListService() {
    }

    public void setProgramList(ArrayList<ProgramInfo> infos) {
        programList = infos;
    }

    public ArrayList<ProgramInfo> getProgramList() {
        return programList;
    }

    /**
     * The class lock is taken only while no instance has been seen, and the field is checked again
     * inside it before one is built.
     */
    public static GetProgramListService g() {
        if (getProgramListService != null) {
            return getProgramListService;
        } else {
            synchronized (GetProgramListService.class) {
                if (getProgramListService != null) {
                    return getProgramListService;
                } else {
                    getProgramListService = new GetProgramListService();
                    return getProgramListService;
                }
            }
        }
    }
}
