/*
 * Maps an integer cache strategy to a display label and decides whether caching is allowed right
 * now.
 */
package com.jalvinor.radio.business;

import com.peltenia.base.utils.NetworkUtil;

public class CacheProfile {
    public static final int CACHE_WIFI_ONLY_ = 1, CACHE_ALWAYS_ = 2, CACHE_OFF_ = 3;
    public static final String CACHE_WIFI_ONLY = "WIFI", CACHE_ALWAYS = "任何网络环境下", CACHE_OFF = "OFF";

    /**
     * 0 is none of the three constants, so it takes the defaults: the always label is shown and
     * caching is allowed.
     */
    public int currentStrategy = 0;

    public String getShowText() {
        String res;

        switch (currentStrategy) {
            case CACHE_WIFI_ONLY_:
                res = CACHE_WIFI_ONLY;
                break;

            case CACHE_ALWAYS_:
                res = CACHE_ALWAYS;
                break;

            case CACHE_OFF_:
                res = CACHE_OFF;
                break;

            default:
                res = CACHE_ALWAYS;
        }

        return res;
    }

    public boolean canCache() {
        boolean res = true;

        switch (currentStrategy) {
            case CACHE_WIFI_ONLY_:
                // Checked at call time, so the answer follows the current connection.
                res = NetworkUtil.isWifiConnected();
                break;

            case CACHE_ALWAYS_:
                res = true;
                break;

            case CACHE_OFF_:
                res = false;
                break;
        }

        return res;
    }
}
