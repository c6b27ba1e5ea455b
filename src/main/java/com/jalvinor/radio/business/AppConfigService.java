/*
 * Process-wide singleton holding a sleep timer and the cache strategy. The timer counts whole
 * minutes on the main handler. startCount schedules updateTime one minute out. Each run decrements
 * timeToShutDown and posts a ShutDownEvent with the minutes left, then reschedules, until the
 * count reaches zero and the app exits. Cache settings live in a CacheProfile loaded from
 * StorageUtil and saved back whenever the strategy changes.
 */
package com.jalvinor.radio.business;

import com.jalvinor.radio.app.RadioApp;
import com.jalvinor.radio.event.ShutDownEvent;
import com.jalvinor.radio.util.StorageUtil;

import de.greenrobot.event.EventBus;

public class AppConfigService {
    private static AppConfigService appConfigService;
    //预置的定时关闭时间
    public static int TEN_MINS = 10, TWENTY_MINS = 20, THIRTY_MINS = 30, FORTY_FIVE_MINS = 45;
    /**
     * Minutes left on the sleep timer; -1 means off.
     */
    public int timeToShutDown = -1;
    public CacheProfile cacheProfile;

    public AppConfigService() {
        cacheProfile = StorageUtil.getObject(CacheProfile.class);
        if (cacheProfile == null)
            cacheProfile = new CacheProfile();
    }

    public static AppConfigService g() {
        if (appConfigService != null) return appConfigService;

        synchronized (GetAnchorListService.class) {
            if (appConfigService != null) return appConfigService;

            appConfigService = new AppConfigService();
        }

        return appConfigService;
    }

    /**
     * Cancels any pending tick first, so repeated calls never stack two countdowns. A value of 0
     * still schedules a tick, which drops it to -1 and exits.
     */
    public void startCount() {
        RadioApp.mainHandler.removeCallbacks(updateTime);
        if (0 <= timeToShutDown) {
            RadioApp.mainHandler.postDelayed(updateTime, 60 * 1000);
        }
    }

    private Runnable updateTime = new Runnable() {
        @Override
        public void run() {
            ShutDownEvent ev = new ShutDownEvent();
            // Starting from 10, ticks post 9, 8 and so on down to 1. The tick that reaches 0 exits
            // without posting an event.
            timeToShutDown--;
            ev.timeToClose = timeToShutDown;

            if (timeToShutDown <= 0) {
                timeToShutDown = -1;
                ev.shouldClose = true;
                RadioApp.getRadioApp().exit();
            } else {
                EventBus.getDefault().post(ev);
                startCount();
            }
        }
    };

    /**
     * cache stuff in here
     */

    //网络判断
    public boolean canCache() {
        //确保数据
        ensureCache();

        return cacheProfile.canCache();
    }


    public void saveCacheStrategy(int i) {
        ensureCache();
        cacheProfile.currentStrategy = i;
        StorageUtil.saveObject(cacheProfile, CacheProfile.class);
    }

    private void ensureCache() {
        if (cacheProfile == null) {
            cacheProfile = StorageUtil.getObject(CacheProfile.class);
            if (cacheProfile == null) cacheProfile = new CacheProfile();
        }
    }

    public String getCacheString() {
        //确保存在
        ensureCache();
        return cacheProfile.getShowText();
    }
}
