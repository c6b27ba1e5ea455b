/*
 * Singleton whose public fields describe the current live broadcast and are filled in by callers.
 * Its getters turn missing values into empty strings.
 */
package com.jalvinor.radio.business;

import android.text.TextUtils;

import com.jalvinor.radio.entity.FlowUserInfo;
import com.peltenia.base.utils.URLUtils;

import java.util.ArrayList;

public class GetLiveInfoService {
    private static GetLiveInfoService getLiveInfoService;

    public int LiveId;
    /**
     * State code: 0 means live now, and the initial -1 means not live.
     */
    public int LiveSatae = -1;
    public String LiveName;
    public String LiveTime;
    public String LiveShare;
    public String LiveUrl;
    public String LiveImage;
    public String Compere;
    public int FlowCount;
    public int MsgCount;
    public ArrayList<FlowUserInfo> FlowUser = new ArrayList<FlowUserInfo>();



    private GetLiveInfoService() {
    }

    public static GetLiveInfoService g() {
        if (getLiveInfoService != null) {
            return getLiveInfoService;
        } else {
            synchronized (GetLiveInfoService.class) {
                if (getLiveInfoService != null) {
                    return getLiveInfoService;
                } else {
                    getLiveInfoService = new GetLiveInfoService();
                    return getLiveInfoService;
                }
            }
        }
    }

    public String getLiveUrl() {
        return !TextUtils.isEmpty(LiveUrl) ? LiveUrl : "";
    }

    public String getLiveImage() {
        // Returns an empty string unless the broadcast is live and an image is set. Otherwise
        // URLUtils turns the stored value into a full image URL.
        return !isNowLive() ? "":!TextUtils.isEmpty(LiveImage) ? URLUtils.getYueImageUrl(LiveImage) : "";
    }

    public boolean isNowLive() {
        return LiveSatae==0;
    }
}
