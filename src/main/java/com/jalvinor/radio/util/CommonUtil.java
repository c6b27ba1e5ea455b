/*
 * Holds the app's web page addresses and a press-twice-to-exit check.
 */
package com.jalvinor.radio.util;

import com.peltenia.base.app.App;
import com.peltenia.base.utils.ToastUtil;

public class CommonUtil {

    public static long LAST_EXIT_INTENT_TIME;
    public static final String WEB_WEBSITE="http://www.radio.example/";
    public static final String WEB_WEIBO="http://weibo.com/example";
    public static final String WEB_CONTRACT="http://www.radio.example/mobile/tos.html";

    /**
     * Two calls within 3000 ms confirm exit. For example, a first press at 10000 ms stores the
     * time and returns false, and a second press at 12000 returns true. A press at 14000 instead
     * stores a new time and returns false again.
     */
    public static final boolean isConfirmedExit() {
        long confirmedTime = System.currentTimeMillis();
        if (confirmedTime - LAST_EXIT_INTENT_TIME < 3000) {
            return true;
        } else {
            LAST_EXIT_INTENT_TIME = confirmedTime;
            ToastUtil.showShort(App.getInstance()
                    .getApplicationContext(), "再按一次将退出悦音乐");

            return false;
        }
    }

}
