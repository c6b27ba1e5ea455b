/*
 * Formats times as display strings, mostly Chinese relative labels, and builds age and zodiac-sign
 * strings from slash-separated birth dates. Most display methods work the same way. They find a
 * midnight mark for the current day (todaytime0) and measure how far a timestamp lies before it.
 * From that they choose a 今天/昨天/前天 label, a month-day string or a year-month-day string, with
 * doubleD padding each field to two digits. The clock part keeps two static samples that a
 * background NTP request fills on an early currentTimeMillis call; later calls shift the system
 * clock by the difference between them. Strings in the yyyy-MM-dd HH:mm:ss.S form are parsed by
 * getCommentTime and dateStringToTime, which call ToastUtil.showToast when parsing fails.
 */
package com.peltenia.base.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * All members are static and there is no instance state; the clock state is the pair of samples
 * declared below.
 */
public class DateUtil {

    /**
     * System-clock sample, already shifted by currentTimeMillisBySys, taken right after the NTP
     * reading came back. It stays 0 until a background request finishes.
     */
    private static long mFirstSysTimemillis = 0;
    /**
     * NTP reading paired with the sample above. A failed request stores 0 here too, which keeps
     * currentTimeMillis returning the uncorrected shifted system time.
     */
    private static long mFirstNtpTimemillis = 0;

    /**
     * Subtracts calendar years only, so month and day of birth play no part: a 1990 birth gives 30
     * for any date in 2020. The current year comes from a default Calendar.
     */
    public static int getAge(int year) {
        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        int age = currentYear - year;
        return age;
    }

    /**
     * Takes the "age/constellation" string built by getAgeAndConstellation and returns the part
     * before the slash followed by 岁. Input with no slash or with more than one slash gives "".
     */
    public static String calAge(String year_month) {
        if (TextUtils.isEmpty(year_month)) {
            return "";
        }

        // String.split drops trailing empty parts, so "30/" yields a single part and is rejected
        // by the length check.
        String[] data = year_month.split("/");
        if (data == null || data.length != 2) {
            return "";
        }

        return new StringBuilder().append(data[0]).append("岁").toString();
    }

    /**
     * month must be 1 to 12, or the edge-day lookup goes out of bounds. A day up to the month's
     * edge day keeps index month-1, and a later day moves to index month. The table repeats 魔羯座 at
     * index 12 so late December wraps. Example: month 3, day 25 against edge 20 gives index 3,
     * 白羊座; month 12, day 25 against edge 21 gives index 12, 魔羯座.
     */
    public static String getConstellation(int month, int day) {
        String[] constellationArr = {"魔羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
                "处女座", "天秤座", "天蝎座", "射手座", "魔羯座"};
        int[] constellationEdgeDay = {20, 18, 20, 20, 20, 21, 22, 22, 22, 22, 21, 21};
        int index = (day <= constellationEdgeDay[month - 1]) ? month - 1 : month;
        return index >= 0 ? constellationArr[index] : constellationArr[11];
    }

    /**
     * Expects exactly three slash-separated parts and returns "age/sign", the form calAge later
     * splits. Example: "1990/4/5" in 2020 gives age 30; 5 is at most the April edge of 20, so the
     * index is 3 and the result is "30/白羊座". A part that is not an integer makes Integer.parseInt
     * throw NumberFormatException, which is not caught here.
     */
    public static String getAgeAndConstellation(String year_month_date) {
        if (TextUtils.isEmpty(year_month_date)) {
            return "";
        }

        // Trailing empty parts are dropped by split, so "1990/4/" yields two parts and fails the
        // length check below.
        String[] data = year_month_date.split("/");

        if (data == null || data.length != 3) {
            return "";
        }

        int year = Integer.parseInt(data[0]);
        int month = Integer.parseInt(data[1]);
        int day = Integer.parseInt(data[2]);
        String constell = getConstellation(month, day);
        int real_age = getAge(year);
        return new StringBuilder(String.valueOf(real_age)).append("/")
                .append(constell).toString();
    }

    /**
     * Chains getAgeAndConstellation and calAge, so "1990/4/5" in 2020 gives "30岁". Any input
     * getAgeAndConstellation rejects gives "".
     */
    public static String getAgeFromBirth(String year_month_date) {
        String temp = getAgeAndConstellation(year_month_date);
        return calAge(temp);
    }

    /**
     * 1000*60*60*24 is evaluated in int as 86,400,000, which fits before widening to long; the
     * two-day value is 172,800,000.
     */
    public static final long DAY_MILLIS_SECOND = 1000 * 60 * 60 * 24;
    public static final long TWO_DAY_MILLIS_SECOND = DAY_MILLIS_SECOND * 2;
    // 北京时间与国际时间时差
    public static final int TIME_ZONE_SPACE = 8 * 60 * 60;
    public static final int DAY_SECOND = 60 * 60 * 24;
    /**
     * 172,800,000 / 1000 gives 172,800 seconds.
     */
    public static final int TWO_DAY_SECOND = (int) (TWO_DAY_MILLIS_SECOND / 1000);
    /**
     * Patterns used by getDate(long). The hour is unpadded and the minute padded, so 9:05 prints
     * as "9:05". DATE_FORMAT gives "3-7 14:05" and DATE_FORMAT_FULL gives "2019-3-7 14:05".
     */
    public static final String DATE_FORMAT_TODAY = "%d:%02d";
    public static final String DATE_FORMAT_YESTERDAY = "%s %d:%02d";
    public static final String DATE_FORMAT = "%d-%d %d:%02d";
    public static final String DATE_FORMAT_FULL = "%d-%d-%d %d:%02d";

    public static final int DISPLAY_FORMART_SIMPLE = 0;
    public static final int DISPLAY_FORMART_NORMAL = 1;

    /**
     * Chinese label fragments. Some display methods use these constants, while others write the
     * same characters inline.
     */
    public static final String YESTERDAY = "昨天";
    public static final String MONTH = "月";
    public static final String DAY = "日";
    public static final String HOUR = "时";
    public static final String MIN = "分";
    public static final String COLON = ":";
    public static final String DIAN = "点";
    public static final String TODAY = "今天";
    public static final String BEFORE = "前";
    public static final String BEFOREY_YESTERDAY = "前天";
    public static final String JUST_MINS = "刚刚";
    public static final String DAYS_AGO = "天前";
    public static final String HOURS_AGO = "小时前";
    public static final String MINS_AGO = "分钟前";
    public static final String MONTH_AGO = "月前";
    public static final String YEAR = "年";
    public static final String YEAR_AGO = "年前";
    public static final String mDay = "日";
    public static final String mMonth = "月";
    public static final String mToday = "今天";
    public static final String mYESTERDAY = "昨天";
    public static final String mYear = "年";
    /**
     * Formatter instances shared by getHourMins and getDateStringWithoutSpace, so one instance
     * serves every call to those methods. The sdf2 pattern separates date and time with a
     * full-width comma.
     */
    public static final SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm",
            Locale.CHINA);
    public static final SimpleDateFormat sdf2 = new SimpleDateFormat(
            "yyyy.MM.dd，HH:mm", Locale.CHINA);


    /**
     * Builds a new formatter on each call with the given pattern and default locale, rendering in
     * the default time zone. A malformed pattern makes the SimpleDateFormat constructor throw
     * IllegalArgumentException.
     */
    public static String getDateString(long timeStamp, String Format) {
        SimpleDateFormat sdf = new SimpleDateFormat(Format);
        return sdf.format(new Date(timeStamp));
    }

    /**
     * Formats the corrected clock from currentTimeMillis, which is shifted by the Shanghai raw
     * offset minus the default one. On a device set to UTC the string therefore shows a wall time
     * eight hours ahead.
     */
    public static String getCurrDateString(String Format) {
        return getDateString(currentTimeMillis(), Format);
    }

    //获取经网络NTP时间校正后的当前时间
    public static synchronized long currentTimeMillis() {
        // While no nonzero NTP reading is stored, each call starts a new background thread and
        // returns the shifted system time unchanged. A failed request stores 0, so a later call
        // tries again. Once a reading exists, the result is that reading plus the system time
        // elapsed since it was taken.
        long currentTimemillis = currentTimeMillisBySys();
        if (0 == mFirstNtpTimemillis) {
            // The thread starts while this synchronized method holds the class lock. Its
            // synchronized block waits for that lock, so it stores the samples only after this
            // call has returned.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // The NTP reading is stored first and the system sample is taken right after
                    // it returns, so both describe nearly the same instant. Taking the system
                    // sample before the request would build the request's duration into every
                    // later result.
                    // Both are stored under the lock that currentTimeMillis reads them under, so
                    // no reader sees the one without the other.
                    long ntp = currentTimeMillisByNtp();
                    synchronized (DateUtil.class) {
                        mFirstNtpTimemillis = ntp;
                        mFirstSysTimemillis = currentTimeMillisBySys();
                    }
                }
            }).start();
        } else {
            // Example: an NTP reading of 1,000,000 taken when the system sample was 999,000. A
            // current system time of 1,005,000 gives 1,000,000 + 1,005,000 - 999,000 = 1,006,000,
            // so the 1,000 ms gap found at sync time is added to every later reading.
            currentTimemillis = mFirstNtpTimemillis + currentTimemillis - mFirstSysTimemillis;
        }

        return currentTimemillis;
    }

    private static long currentTimeMillisBySys() {
        long currentFull = System.currentTimeMillis();
        // Moves the epoch value by the Shanghai raw offset minus the default zone's raw offset, so
        // formatting it in the default zone shows Shanghai wall time. Example: with a UTC default
        // zone (offset 0) and Shanghai at 28,800,000 ms, the result is eight hours later. With a
        // Shanghai default zone it is unchanged. Raw offsets leave daylight saving out.
        long currentFullfixedUTCtimestamp = currentFull -
                TimeZone.getDefault().getRawOffset() +
                TimeZone.getTimeZone("Asia/Shanghai").getRawOffset();

        return currentFullfixedUTCtimestamp;
    }

    private static long currentTimeMillisByNtp() {
        SntpClient client = new SntpClient();
        // The result stays 0 when requestTime reports failure, and currentTimeMillis treats 0 as
        // having no reading yet.
        long currentTimemillis = 0;
        if (client.requestTime("ntp.fudan.edu.cn", 30000)) {
            // Moves the reported NTP time forward by the current System.nanoTime in milliseconds
            // minus the client's reference value. It then applies the same Shanghai shift as
            // currentTimeMillisBySys, so the two samples stored together are on the same scale.
            long nptTime = client.getNtpTime() + System.nanoTime() / 1000000
                    - client.getNtpTimeReference();
            currentTimemillis = nptTime -
                    TimeZone.getDefault().getRawOffset() +
                    TimeZone.getTimeZone("Asia/Shanghai").getRawOffset();
        }

        return currentTimemillis;
    }

    /**
     * Returns null when the string does not match the pattern, because the ParseException is
     * swallowed; a malformed pattern throws from the constructor instead.
     */
    public static Date getDate(String timeStamp, String Format) {
        SimpleDateFormat sdf = new SimpleDateFormat(Format);
        Date d = null;
        try {
            d = sdf.parse(timeStamp);
        } catch (ParseException e) {

        }
        return d;
    }

    /**
     * 将毫秒长度格式化为时钟样式
     *
     * @param nTimeMillis 毫秒长度， 如 100323
     * @return format clock like 01:10:30 or 10:30
     */
    public static String getTimeMillisString(int nTimeMillis) {
        String strTime = "";
        try {

            int nHours = 0, nMinutes = 0, nSeconds = 0;

            // Integer division drops the sub-second part. With the documented 100323: 100 seconds
            // gives 40 seconds and 60 whole-minute seconds, so 1 minute, 0 hours and "01:40".
            // 3,723,000 gives 3723 s, 3 s left over and 62 minutes, then 1 hour and 2 minutes, so
            // "01:02:03".
            int totalSeconds = nTimeMillis / 1000;

            nSeconds = totalSeconds % 60;
            int wholeMinuteSeconds = totalSeconds - nSeconds;

            // A negative input makes this difference zero or negative, so minutes and hours stay
            // 0.
            if (wholeMinuteSeconds > 0) {
                // 获取分钟数
                nMinutes = wholeMinuteSeconds / 60;
                if (nMinutes > 0) {
                    nHours = nMinutes / 60;
                    nMinutes = nMinutes % 60;
                }
            }

            // Hours appear only when at least one full hour exists; otherwise the result is the
            // two-field minutes:seconds form.
            if (nHours > 0) {
                strTime = String.format("%02d:%02d:%02d", nHours, nMinutes, nSeconds);
            } else {
                strTime = String.format("%02d:%02d", nMinutes, nSeconds);
            }
        } catch (Exception e) {
        }
        return strTime;
    }

    /**
     * 将毫秒长度格式化为时:分:秒样式
     *
     * @param nTimeMillis 毫秒长度， 如 100323
     * @return format clock like 00:10:30
     */
    public static String getTimeMillisStringHMS(int nTimeMillis) {
        String strTime = "";
        try {
            int nHours = 0, nMinutes = 0, nSeconds = 0;

            // Same breakdown as getTimeMillisString, but the hour field is always printed, so
            // 100323 gives "00:01:40".
            int totalSeconds = nTimeMillis / 1000;

            nSeconds = totalSeconds % 60;
            int wholeMinuteSeconds = totalSeconds - nSeconds;

            if (wholeMinuteSeconds > 0) {
                // 获取分钟数
                nMinutes = wholeMinuteSeconds / 60;
                if (nMinutes > 0) {
                    nHours = nMinutes / 60;
                    nMinutes = nMinutes % 60;
                }
            }


            strTime = String.format("%02d:%02d:%02d", nHours, nMinutes, nSeconds);

        } catch (Exception e) {
        }
        return strTime;
    }

    /**
     * Left-pads values below 10 with one zero, so 7 gives "07" and 12 stays "12". Most display
     * methods use it for month, day, hour and minute fields.
     */
    static String doubleD(int d) {
        if (d < 10)
            return new StringBuilder().append('0').append(String.valueOf(d)).toString();
        return String.valueOf(d);
    }

    /**
     * 今天显示时分，昨天显示"昨天 时分"，其余显示日期和时分
     *
     * @param time
     * @return
     */
    public static String getDate(long time) {
        // A new ThreadLocal is built on each call, so get() returns a freshly created Calendar
        // each time and nothing carries over between calls.
        final ThreadLocal<Calendar> localCal = new ThreadLocal<Calendar>() {
            @Override
            protected Calendar initialValue() {
                return Calendar.getInstance();
            }
        };

        String date = "";
        // Reads the raw system clock, not the corrected currentTimeMillis, so this label follows
        // the device clock.
        long systemCurr = System.currentTimeMillis();
        // 现在时间
        Calendar current = localCal.get();
        current.setTimeInMillis(systemCurr);
        int curYear = current.get(Calendar.YEAR);

        // The one Calendar is reused: the current year is read first, then the Calendar is moved
        // to the target time. Reversing these reads would lose the current year.
        current.setTimeInMillis(time);
        int year = current.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12.
        int month = current.get(Calendar.MONTH) + 1;
        int day = current.get(Calendar.DAY_OF_MONTH);
        int hour = current.get(Calendar.HOUR_OF_DAY);
        int min = current.get(Calendar.MINUTE);

        // The day count is the elapsed time divided by 24 hours and truncated toward zero, not a
        // calendar-day difference. Example: at 08:00, a time from 20:00 the previous evening is 12
        // hours back, so between is 0 and the result is "20:00". A future time less than 24 hours
        // ahead also gives 0. Future times further out give negative counts and take the date
        // branch.
        int between = (int) ((systemCurr - time) / DAY_MILLIS_SECOND);
        if (between == 0) {
            date = String.format(DATE_FORMAT_TODAY, hour, min);
        } else if (between == 1) {
            date = String.format(DATE_FORMAT_YESTERDAY, YESTERDAY, hour, min);
        } else {
            // The year is added only when it differs from the current year.
            if (curYear == year) {
                date = String.format(DATE_FORMAT, month, day, hour, min);
            } else {
                date = String.format(DATE_FORMAT_FULL, year, month, day, hour, min);
            }
        }
        return date;
    }

    // 获取 取到分钟数的字符串
    public static final String getHourMins(long timemillis) {
        // Formats with the shared hhmm instance, e.g. "14:05".
        Date d = new Date(timemillis);
        return hhmm.format(d);
    }

    //判断日期显示的格式
    public static final String getDisplayTimeForBLOGLIST(long timemillis) {
        String result = "";
        Calendar now = Calendar.getInstance();
        Calendar d = Calendar.getInstance();
        d.setTimeInMillis(timemillis);

        long nowTime = now.getTimeInMillis();
        // Subtracts the current hour, minute and second but not the millisecond, so todaytime0 is
        // local midnight plus the current millisecond fraction. Each int product stays below
        // 86,400,000 and does not overflow.
        long todaytime0 = nowTime - now.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000
                - now.get(Calendar.MINUTE) * 60 * 1000 - now.get(Calendar.SECOND) * 1000;
        // times is how far the target lies before now and is negative for future times. times000
        // is how far it lies before today's midnight mark, which drives the
        // today/yesterday/day-before split.
        long times = nowTime - d.getTimeInMillis();
        long times000 = todaytime0 - d.getTimeInMillis();
        // Future times: another year gives "yyyy年MM月dd日", the same year with a different day of
        // the month gives "MM月dd日 HH:mm", and the same day of the month gives "HH:mm".
        if (times < 0) {
            int year = d.get(Calendar.YEAR);
            int month = d.get(Calendar.MONTH) + 1;
            int day = d.get(Calendar.DATE);
            int target_year = now.get(Calendar.YEAR);
            int target_day = now.get(Calendar.DATE);

            if (target_year != year) {
                result = new StringBuilder().append(year).append("年")
                        .append(doubleD(month)).append("月").append(doubleD(day)).append("日").toString();
            } else {
                if (day != target_day) {
                    result = new StringBuilder().append(doubleD(d.get(Calendar.MONTH) + 1)).append("月")
                            .append(doubleD(d.get(Calendar.DATE))).append("日").append(" ")
                            .append(doubleD(d.get(Calendar.HOUR_OF_DAY))).append(":")
                            .append(doubleD(d.get(Calendar.MINUTE))).toString();

                } else {
                    result = new StringBuilder().append(doubleD(d.get(Calendar.HOUR_OF_DAY))).append(":")
                            .append(doubleD(d.get(Calendar.MINUTE))).toString();
                }
            }
        } else {
            // Here times is non-negative, so the first test reduces to times000 < 0, a time after
            // today's midnight mark. Example: now is 10:30:15.500 and todaytime0 is 00:00:00.500.
            // A time at 22:00 the day before lies 2 h 0.5 s before the mark, which falls in [0,
            // one day), so the result is "昨天 22:00".
            if (times / 1000 >= 0 && times000 < 0) {// 今天
                int hour = d.get(Calendar.HOUR_OF_DAY);
                int minu = d.get(Calendar.MINUTE);
                result = TODAY + " " + doubleD(hour) + ":" + doubleD(minu);
            } else if (times000 >= 0 && times000 < DAY_MILLIS_SECOND) {// 昨天
                int hour = d.get(Calendar.HOUR_OF_DAY);
                int minu = d.get(Calendar.MINUTE);
                result = YESTERDAY + " " + doubleD(hour) + ":" + doubleD(minu);

            } else if (times000 >= DAY_MILLIS_SECOND && times000 < TWO_DAY_MILLIS_SECOND) {// 前天
                int hour = d.get(Calendar.HOUR_OF_DAY);
                int minu = d.get(Calendar.MINUTE);
                result = BEFOREY_YESTERDAY + " " + doubleD(hour) + ":"
                        + doubleD(minu);
            } else if (times000 >= TWO_DAY_MILLIS_SECOND) {
                int year = d.get(Calendar.YEAR);
                int month = d.get(Calendar.MONTH) + 1;
                int day = d.get(Calendar.DATE);
                int target_year = now.get(Calendar.YEAR);
                // 取年份与目标年份不一样 需要显示年份
                if (target_year != year) {
                    result = new StringBuilder().append(year).append("年")
                            .append(doubleD(month)).append("月").append(doubleD(day)).append("日").toString();
                } else {// 显示月份和日期
                    result = new StringBuilder().append(doubleD(month)).append("月")
                            .append(doubleD(day)).append("日").append(" ")
                            .append(doubleD(d.get(Calendar.HOUR_OF_DAY))).append(":")
                            .append(doubleD(d.get(Calendar.MINUTE))).toString();
                }
            }
        }
        return result;
    }

    /*
    * 将时间转换为评论样式显示
    * time 时间字符串 例如：2014-08-12 13:46:20.0
    * */
    public static final String getCommentTime(String time) {
        // The input must match "yyyy-MM-dd HH:mm:ss.S". A parse failure, or a time at or before
        // the epoch, shows a toast through ToastUtil and returns "".
        String result = "";
        // The pattern needs a fractional-second field after the seconds, as in "2014-08-12
        // 13:46:20.0". SimpleDateFormat parses leniently by default, so out-of-range fields roll
        // over instead of failing.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) {
            ToastUtil.showToast("时间字符串转换错误");
            return result;
        }
        long timeLong = 0;
        try {
            timeLong = date.getTime();
        } catch (Exception e) {
        }
        // Only positive epoch values are formatted. The label comes from
        // getDisplayTimeForShareAlbum, so recent times read as HH:mm, 昨天 or 前天 and older ones as
        // dates.
        if (timeLong > 0) {
            result = getDisplayTimeForShareAlbum(timeLong);
        } else {
            ToastUtil.showToast("时间字符串错误");
        }
        return result;
    }


    /*
    * 比较两个时间字符串
    * time1 时间字符串 例如：2014-08-12 13:46:20.0
    * time2 时间字符串 例如：2014-08-12 13:46:20.0
    * 如果 time1>time2，返回（1）
    *                       如果 time1<time2，返回（-1） 如果 time1=time2，返回（0）
    * */
    public static final int compareTimes(String time1, String time2) {
        // A string that fails to parse becomes 0, so it compares as the epoch. A bad time1 against
        // any later valid time2 returns -1, and two bad strings return 0.
        long timeLong1 = dateStringToTime(time1);
        long timeLong2 = dateStringToTime(time2);

        if (timeLong1 > timeLong2)
            return 1;
        else if (timeLong1 < timeLong2)
            return -1;
        else
            return 0;
    }


    /*
    * 将时间字符串转换为系统时间
    * time 时间字符串 例如：2014-08-12 13:46:20.0
    * 返回系统时间
    * */
    public static final long dateStringToTime(String time) {
        // Returns 0 after calling ToastUtil.showToast when the string does not match, which is the
        // same value a string naming the epoch itself would give. A null string makes parse throw
        // NullPointerException, which the ParseException catch does not handle.
        long result = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) {
            ToastUtil.showToast("时间字符串转换错误");
            return result;
        }
        long timeLong = 0;
        try {
            timeLong = date.getTime();
            result = timeLong;
        } catch (Exception e) {
        }

        return result;
    }


    /**
     * 收藏界面的时间显示
     *
     * @param timemillis 表示自1970 年1 月1 日，零点到当前时间 所经历的毫秒数
     * @return
     */
    public static final String getDisplayTimeForShareAlbum(long timemillis) {
        String result = "";
        Calendar now = Calendar.getInstance();
        Calendar d = Calendar.getInstance();
        d.setTimeInMillis(timemillis);

        long nowTime = now.getTimeInMillis();
        // Same midnight mark and intervals as getDisplayTimeForBLOGLIST; only the output forms
        // differ.
        long todaytime0 = nowTime - now.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000
                - now.get(Calendar.MINUTE) * 60 * 1000 - now.get(Calendar.SECOND) * 1000;
        long times = nowTime - d.getTimeInMillis();
        long times000 = todaytime0 - d.getTimeInMillis();
        // Future times: another year gives the full date, the same year with a different day of
        // the month gives "MM月dd日", and the same day of the month gives "HH:mm".
        if (times < 0) {
            int year = d.get(Calendar.YEAR);
            int month = d.get(Calendar.MONTH) + 1;
            int day = d.get(Calendar.DATE);
            int targetYear = now.get(Calendar.YEAR);
            int targetDay = now.get(Calendar.DATE);

            if (targetYear != year) {
                result = new StringBuilder().append(year).append("年").append(doubleD(month))
                        .append("月").append(doubleD(day)).append("日").toString();
            } else {
                if (day != targetDay) {
                    result = new StringBuilder().append(doubleD(d.get(Calendar.MONTH) + 1)).append("月")
                            .append(doubleD(d.get(Calendar.DATE))).append("日")
                            .toString();

                } else {
                    result = new StringBuilder().append(doubleD(d.get(Calendar.HOUR_OF_DAY)))
                            .append(":").append(doubleD(d.get(Calendar.MINUTE))).toString();
                }
            }
        } else {
            // Past labels differ from getDisplayTimeForBLOGLIST. Today is a bare "HH:mm",
            // yesterday and the day before are the words alone with no time, and older times are
            // dates with no time: "03月07日" this year, "2019年03月07日" otherwise.
            if (times / 1000 >= 0 && times000 < 0) {// 今天
                int hour = d.get(Calendar.HOUR_OF_DAY);
                int minu = d.get(Calendar.MINUTE);
                result = doubleD(hour) + ":" + doubleD(minu);
            } else if (times000 >= 0 && times000 < DAY_MILLIS_SECOND) {// 昨天
                result = YESTERDAY;

            } else if (times000 >= DAY_MILLIS_SECOND && times000 < TWO_DAY_MILLIS_SECOND) {// 前天
                result = BEFOREY_YESTERDAY;
            } else if (times000 >= TWO_DAY_MILLIS_SECOND) {
                boolean showYear = false;
                int year = d.get(Calendar.YEAR);
                int month = d.get(Calendar.MONTH) + 1;
                int day = d.get(Calendar.DATE);
                int targetYear = now.get(Calendar.YEAR);

                // 取年份与目标年份不一样 需要显示年份
                if (targetYear != year) {
                    showYear = true;
                }

                if (showYear) {
                    result = new StringBuilder().append(year).append(YEAR)
                            .append(doubleD(month)).append(MONTH).append(doubleD(day)).append(DAY).toString();
                } else {
                    result = new StringBuilder().append(doubleD(month)).append(MONTH)
                            .append(doubleD(day)).append(DAY).toString();
                }
            }
        }
        return result;
    }

    /**
     * 对于教课消息里面的时间显示需要进行的 转换方法
     *
     * @param timemillis 表示自1970 年1 月1 日，零点到当前时间 所经历的毫秒数
     * @return
     */
    public static final String getDisplayTimeForTalk(long timemillis) {
        String result = "";

        // 将接受到的值拆分处理 得到有多少 年份 月份等相关内容
        Calendar now = Calendar.getInstance();
        Calendar d = Calendar.getInstance();
        d.setTimeInMillis(timemillis);

        long nowTime = now.getTimeInMillis();
        long todaytime0 = nowTime - now.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000
                - now.get(Calendar.MINUTE) * 60 * 1000 - now.get(Calendar.SECOND) * 1000;
        long times = nowTime - d.getTimeInMillis();
        long times000 = todaytime0 - d.getTimeInMillis();


        // Future times use 点 and 分 in place of a colon: "03月07日14点05分" for another day this year,
        // "14点05分" for the same day of the month, and a bare date for another year.
        if (times < 0) {
            int year = d.get(Calendar.YEAR);
            int month = d.get(Calendar.MONTH) + 1;
            int day = d.get(Calendar.DATE);
            int targetYear = now.get(Calendar.YEAR);
            int targetDay = now.get(Calendar.DATE);

            if (targetYear != year) {
                result = new StringBuilder().append(year).append("年")
                        .append(doubleD(month)).append("月").append(doubleD(day)).append("日").toString();
            } else {
                if (day != targetDay) {
                    result = new StringBuilder().append(doubleD(d.get(Calendar.MONTH) + 1)).append("月")
                            .append(doubleD(d.get(Calendar.DATE))).append("日")
                            .append(doubleD(d.get(Calendar.HOUR_OF_DAY))).append("点")
                            .append(doubleD(d.get(Calendar.MINUTE))).append("分").toString();
                } else {
                    result = new StringBuilder().append(doubleD(d.get(Calendar.HOUR_OF_DAY))).append("点")
                            .append(doubleD(d.get(Calendar.MINUTE))).append("分").toString();
                }
            }
        } else {
            // 两个时间相差的毫秒数  毫秒数是绝对定量单位 所以可以这么比较
            if (times / 1000 >= 0 && times000 < 0) {// 今天
                // Past labels run straight into the time with no space, e.g. "今天09点05分". Older
                // same-year times keep the hour and minute; other-year ones drop them.
                int hour = d.get(Calendar.HOUR_OF_DAY);
                int minu = d.get(Calendar.MINUTE);
                result = "今天" + doubleD(hour) + "点" + doubleD(minu) + "分";
            } else if (times000 >= 0 && times000 < DAY_MILLIS_SECOND) {// 昨天
                int hour = d.get(Calendar.HOUR_OF_DAY);
                int minu = d.get(Calendar.MINUTE);
                result = "昨天" + doubleD(hour) + "点" + doubleD(minu) + "分";

            } else if (times000 >= DAY_MILLIS_SECOND && times000 < TWO_DAY_MILLIS_SECOND) {// 前天
                int hour = d.get(Calendar.HOUR_OF_DAY);
                int minu = d.get(Calendar.MINUTE);
                result = "前天" + doubleD(hour) + "点" + doubleD(minu) + "分";
            } else if (times000 >= TWO_DAY_MILLIS_SECOND) {
                boolean showYear = false;
                int year = d.get(Calendar.YEAR);
                int month = d.get(Calendar.MONTH) + 1;
                int day = d.get(Calendar.DATE);
                int targetYear = now.get(Calendar.YEAR);

                // 取年份与目标年份不一样 需要显示年份
                if (targetYear != year) {
                    showYear = true;
                }

                if (showYear) {
                    result = new StringBuilder().append(year).append("年")
                            .append(doubleD(month)).append("月")
                            .append(doubleD(day)).append("日")
                            .toString();
                } else {
                    result = new StringBuilder().append(doubleD(month)).append("月")
                            .append(doubleD(day)).append("日")
                            .append(doubleD(d.get(Calendar.HOUR_OF_DAY))).append("点")
                            .append(doubleD(d.get(Calendar.MINUTE))).append("分").toString();
                }
            }
        }
        return result;
    }

    /**
     * 相册详情需要显示的时间
     *
     * @param timemillis 表示自1970 年1 月1 日，零点到当前时间 所经历的毫秒数
     * @return
     */
    public static final String getDisplayTime(long timemillis, boolean beforeyesterdayNeedShowHour) {
        String result = "";
        // 将接受到的值拆分处理 得到有多少 年份 月份等相关内容
        Calendar now = Calendar.getInstance();
        Calendar d = Calendar.getInstance();
        d.setTimeInMillis(timemillis);

        long nowTime = now.getTimeInMillis();
        long todaytime0 = nowTime - now.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000
                - now.get(Calendar.MINUTE) * 60 * 1000 - now.get(Calendar.SECOND) * 1000;
        long times = nowTime - d.getTimeInMillis();
        long times000 = todaytime0 - d.getTimeInMillis();


        // Future times use dashes: "2021-03-07" for another year, "03-07 14:05" for another day of
        // the month this year, and "今天14:05" for the same day of the month.
        if (times < 0) {
            int year = d.get(Calendar.YEAR);
            int month = d.get(Calendar.MONTH) + 1;
            int day = d.get(Calendar.DATE);
            int targetYear = now.get(Calendar.YEAR);
            int targetDay = now.get(Calendar.DATE);

            if (targetYear != year) {
                result = new StringBuilder().append(year).append("-")
                        .append(doubleD(month)).append("-").append(doubleD(day)).toString();
            } else {
                if (day != targetDay) {
                    result = new StringBuilder().append(doubleD(d.get(Calendar.MONTH) + 1)).append("-")
                            .append(doubleD(d.get(Calendar.DATE))).append(" ")
                            .append(doubleD(d.get(Calendar.HOUR_OF_DAY))).append(":")
                            .append(doubleD(d.get(Calendar.MINUTE))).toString();
                } else {
                    result = "今天" + doubleD(d.get(Calendar.HOUR_OF_DAY)) + ":"
                            + doubleD(d.get(Calendar.MINUTE));
                }
            }
        } else {
            // 两个时间相差的毫秒数  毫秒数是绝对定量单位 所以可以这么比较
            if (times / 1000 >= 0 && times000 < 0) {// 今天
                // Past times within the three-day window get 今天, 昨天 or 前天 followed directly by
                // HH:mm, e.g. "昨天22:00".
                int hour = d.get(Calendar.HOUR_OF_DAY);
                int minu = d.get(Calendar.MINUTE);
                result = "今天" + doubleD(hour) + ":" + doubleD(minu);
            } else if (times000 >= 0 && times000 < DAY_MILLIS_SECOND) {// 昨天
                int hour = d.get(Calendar.HOUR_OF_DAY);
                int minu = d.get(Calendar.MINUTE);
                result = "昨天" + doubleD(hour) + ":" + doubleD(minu);

            } else if (times000 >= DAY_MILLIS_SECOND && times000 < TWO_DAY_MILLIS_SECOND) {// 前天
                int hour = d.get(Calendar.HOUR_OF_DAY);
                int minu = d.get(Calendar.MINUTE);
                result = "前天" + doubleD(hour) + ":" + doubleD(minu);
            } else if (times000 >= TWO_DAY_MILLIS_SECOND) {
                boolean showYear = false;
                int year = d.get(Calendar.YEAR);
                int month = d.get(Calendar.MONTH) + 1;
                int day = d.get(Calendar.DATE);
                int targetYear = now.get(Calendar.YEAR);

                // 取年份与目标年份不一样 需要显示年份
                if (targetYear != year) {
                    showYear = true;
                }

                if (showYear) {
                    result = new StringBuilder().append(year).append("-")
                            .append(doubleD(month)).append("-")
                            .append(doubleD(day)).toString();
                } else {
                    // beforeyesterdayNeedShowHour decides only this same-year case: true gives
                    // "03-07 14:05" and false gives "03-07". Dates from another year carry no time
                    // either way.
                    if (beforeyesterdayNeedShowHour)
                        result = new StringBuilder().append(doubleD(month)).append("-")
                                .append(doubleD(day)).append(" ")
                                .append(doubleD(d.get(Calendar.HOUR_OF_DAY))).append(":")
                                .append(doubleD(d.get(Calendar.MINUTE))).toString();
                    else result = new StringBuilder().append(doubleD(month)).append("-")
                            .append(doubleD(day)).toString();
                }
            }
        }
        return result;
    }

    /**
     * 计算应该显示的开始时间 结束时间的格式
     *
     * @param timeBegin 表示自1970 年1 月1 日，零点到当前时间 所经历的毫秒数
     * @param timeEnd   表示自1970 年1 月1 日，零点到当前时间 所经历的毫秒数
     * @return
     */
    public static final String getDisplayTimeForLocalRecentPhoto(long timeBegin, long timeEnd) {
        String returnValue = "";
        // Swaps the arguments so timeBegin is not later than timeEnd, so the result is the same
        // whichever order the caller passes them in.
        if (timeBegin > timeEnd) {
            long time = timeBegin;
            timeBegin = timeEnd;
            timeEnd = time;
        }

        // 将接受到的值拆分处理 得到有多少 年份 月份等相关内容
        Calendar begin = Calendar.getInstance();
        begin.setTimeInMillis(timeBegin);

        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(timeEnd);

        // 现在时间
        Calendar now = Calendar.getInstance();


        // Same midnight mark as the other display methods, with the current millisecond left in.
        long todaytime0 = now.getTimeInMillis() - now.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000
                - now.get(Calendar.MINUTE) * 60 * 1000 - now.get(Calendar.SECOND) * 1000;

        // 开始时间 还是结束时间 为同一天
        if (begin.get(Calendar.YEAR) == end.get(Calendar.YEAR)
                && begin.get(Calendar.DAY_OF_YEAR) == end.get(Calendar.DAY_OF_YEAR)) {
            boolean showYear, showMonth, showDay;
            long times_end_interval = now.getTimeInMillis() - timeEnd;
            long time000_end_interval = todaytime0 - timeEnd;


            if (times_end_interval >= 0) {
                int hour = end.get(Calendar.HOUR_OF_DAY);
                int minu = end.get(Calendar.MINUTE);

                if (time000_end_interval < 0) {
                    returnValue = "今天" + doubleD(hour) + ":" + doubleD(minu);
                } else if (time000_end_interval >= 0 && time000_end_interval < DAY_MILLIS_SECOND) {
                    returnValue = "昨天" + doubleD(hour) + ":" + doubleD(minu);
                } else if (time000_end_interval >= DAY_MILLIS_SECOND && time000_end_interval < TWO_DAY_MILLIS_SECOND) {
                    returnValue = "前天" + doubleD(hour) + ":" + doubleD(minu);
                } else {
                    //比较开始时间与结束时间所在的日期  判断年份 月份 日期是否需要显示
                    showYear = false;
                    showMonth = false;
                    showDay = false;

                    int year = end.get(Calendar.YEAR);
                    int month = end.get(Calendar.MONTH) + 1;
                    int day = end.get(Calendar.DATE);
                    int targetYear = now.get(Calendar.YEAR);

                    // 取年份与目标年份不一样 需要显示年份 并依次进行比较
                    if (targetYear != year) {
                        showYear = true;
                        showMonth = true;
                        showDay = true;
                    } else {
                        // 与今年相同 只显示月份和日期
                        showMonth = true;
                        showDay = true;
                    }

                    if (showYear && showMonth && showDay) {
                        returnValue = new StringBuilder().append(year).append("年")
                                .append(doubleD(month)).append("月")
                                .append(doubleD(day)).append("日")
                                .toString();
                    } else if (showMonth && showDay) {
                        returnValue = new StringBuilder().append(doubleD(month)).append("月")
                                .append(doubleD(day)).append("日")
                                .toString();
                    }
                }
            } else {//时间在未来 只显示具体日期
                //比较开始时间与结束时间所在的日期  判断年份 月份 日期是否需要显示
                showYear = false;
                showMonth = false;
                showDay = false;

                int year = end.get(Calendar.YEAR);
                int month = end.get(Calendar.MONTH) + 1;
                int day = end.get(Calendar.DATE);
                int targetYear = now.get(Calendar.YEAR);

                // 取年份与目标年份不一样 需要显示年份 并依次进行比较
                if (targetYear != year) {
                    showYear = true;
                    showMonth = true;
                    showDay = true;
                } else {
                    // 与今年相同 只显示月份和日期
                    showMonth = true;
                    showDay = true;
                }

                if (showYear && showMonth && showDay) {
                    returnValue = new StringBuilder().append(year).append("年")
                            .append(doubleD(month)).append("月")
                            .append(doubleD(day)).append("日")
                            .toString();
                } else if (showMonth && showDay) {
                    returnValue = new StringBuilder().append(doubleD(month)).append("月")
                            .append(doubleD(day)).append("日")
                            .toString();
                }
            }
        } else {
            // When the ends fall on different days, the range is built as strBegin + "至" + strEnd.
            // bUseMonthDay records whether strBegin ended up as a date. When it did, or when the
            // end is in the future, the last branch below builds both parts as dates.
            boolean showYear, showMonth, showDay;

            String strBegin = "", strEnd = "";

            long times_begin_interval = now.getTimeInMillis() - timeBegin;
            long times000_begin_interval = todaytime0 - timeBegin;
            long times_end_interval = now.getTimeInMillis() - timeEnd;
            long time000_end_interval = todaytime0 - timeEnd;

            boolean bUseMonthDay = false;
            // A past begin within the three-day window gets a day label and time, e.g. "昨天22:00";
            // anything older becomes a date and sets bUseMonthDay.
            if (times_begin_interval >= 0) {
                int hour = begin.get(Calendar.HOUR_OF_DAY);
                int minu = begin.get(Calendar.MINUTE);

                if (times000_begin_interval < 0) {
                    strBegin = "今天" + doubleD(hour) + ":" + doubleD(minu);
                } else if (times000_begin_interval >= 0 && times000_begin_interval < DAY_MILLIS_SECOND) {
                    strBegin = "昨天" + doubleD(hour) + ":" + doubleD(minu);
                    bUseMonthDay = false;
                } else if (times000_begin_interval >= DAY_MILLIS_SECOND && times000_begin_interval < TWO_DAY_MILLIS_SECOND) {
                    strBegin = "前天" + doubleD(hour) + ":" + doubleD(minu);
                } else {
                    bUseMonthDay = true;

                    //比较开始时间与结束时间所在的日期  判断年份 月份 日期是否需要显示
                    showYear = false;
                    showMonth = false;
                    showDay = false;

                    int year = begin.get(Calendar.YEAR);
                    int month = begin.get(Calendar.MONTH) + 1;
                    int day = begin.get(Calendar.DATE);
                    int targetYear = now.get(Calendar.YEAR);

                    // 取年份与目标年份不一样 需要显示年份 并依次进行比较
                    if (targetYear != year) {
                        showYear = true;
                        showMonth = true;
                        showDay = true;
                    } else {
                        // 与今年相同 只显示月份和日期
                        showMonth = true;
                        showDay = true;
                    }
                    if (showYear && showMonth && showDay) {
                        strBegin = new StringBuilder().append(year).append("年")
                                .append(doubleD(month)).append("月")
                                .append(doubleD(day)).append("日")
                                .toString();
                    } else if (showMonth && showDay) {
                        strBegin = new StringBuilder().append(doubleD(month)).append("月")
                                .append(doubleD(day)).append("日")
                                .toString();
                    }
                }
            } else {
                // A future begin is written as a date and sets bUseMonthDay.
                bUseMonthDay = true;
                //比较开始时间与结束时间所在的日期  判断年份 月份 日期是否需要显示
                showYear = false;
                showMonth = false;
                showDay = false;

                int year = begin.get(Calendar.YEAR);
                int month = begin.get(Calendar.MONTH) + 1;
                int day = begin.get(Calendar.DATE);
                int targetYear = now.get(Calendar.YEAR);

                // 取年份与目标年份不一样 需要显示年份 并依次进行比较
                if (targetYear != year) {
                    showYear = true;
                    showMonth = true;
                    showDay = true;
                } else {
                    // 与今年相同 只显示月份和日期
                    showMonth = true;
                    showDay = true;
                }
                if (showYear && showMonth && showDay) {
                    strBegin = new StringBuilder().append(year).append("年")
                            .append(doubleD(month)).append("月")
                            .append(doubleD(day)).append("日")
                            .toString();
                } else if (showMonth && showDay) {
                    strBegin = new StringBuilder().append(doubleD(month)).append("月")
                            .append(doubleD(day)).append("日")
                            .toString();
                }

            }

            // Taken only when the end is past and strBegin is a labelled time. An end that falls
            // today or yesterday keeps its label and time.
            if (times_end_interval >= 0 && !bUseMonthDay) {
                int hour = end.get(Calendar.HOUR_OF_DAY);
                int minu = end.get(Calendar.MINUTE);

                if (time000_end_interval < 0) {
                    strEnd = "今天" + doubleD(hour) + ":" + doubleD(minu);
                } else if (time000_end_interval >= 0 && time000_end_interval < DAY_MILLIS_SECOND) {
                    strEnd = "昨天" + doubleD(hour) + ":" + doubleD(minu);
                } else if (times000_begin_interval >= DAY_MILLIS_SECOND && times000_begin_interval < TWO_DAY_MILLIS_SECOND) {
                    strEnd = "前天" + doubleD(hour) + ":" + doubleD(minu);
                } else {

                    //比较开始时间与结束时间所在的日期  判断年份 月份 日期是否需要显示
                    showYear = false;
                    showMonth = false;
                    showDay = false;

                    int year = end.get(Calendar.YEAR);
                    int month = end.get(Calendar.MONTH) + 1;
                    int day = end.get(Calendar.DATE);
                    int targetYear = now.get(Calendar.YEAR);

                    // 取年份与目标年份不一样 需要显示年份 并依次进行比较
                    if (targetYear != year) {
                        showYear = true;
                        showMonth = true;
                        showDay = true;

                        if (end.get(Calendar.YEAR) == begin.get(Calendar.YEAR)) {
                            if (end.get(Calendar.MONTH) == begin.get(Calendar.MONTH)) {
                                // 前一部分去掉日期
                                strBegin = strBegin.substring(0, strBegin.length() - 1);
                                // 后一部分只显示日期
                                strEnd = new StringBuilder().append(doubleD(day)).append("日").toString();
                            } else {
                                strEnd = new StringBuilder().append(doubleD(month)).append("月")
                                        .append(doubleD(day)).append("日")
                                        .toString();
                            }
                        } else {
                            strEnd = new StringBuilder().append(year).append("年")
                                    .append(doubleD(month)).append("月")
                                    .append(doubleD(day)).append("日")
                                    .toString();
                        }
                    } else {
                        // 与今年相同 只显示月份和日期
                        showMonth = true;
                        showDay = true;
                        if (end.get(Calendar.MONTH) == begin.get(Calendar.MONTH)) {
                            // 前一部分去掉日期
                            strBegin = strBegin.substring(0, strBegin.length() - 1);
                            // 后一部分只显示日期
                            strEnd = new StringBuilder().append(doubleD(day)).append("日").toString();
                        } else {
                            strEnd = new StringBuilder().append(doubleD(month)).append("月")
                                    .append(doubleD(day)).append("日")
                                    .toString();
                        }
                    }
                }
            } else {//时间在未来或开始时间已按日期显示 直接显示具体日期
                // Rebuilds strBegin as a date even if it was already built above, so both ends use
                // the same date form before the year and month comparisons.
                int year = begin.get(Calendar.YEAR);
                int month = begin.get(Calendar.MONTH) + 1;
                int day = begin.get(Calendar.DATE);

                //比较开始时间与结束时间所在的日期  判断年份 月份 日期是否需要显示
                showYear = false;
                showMonth = false;
                showDay = false;

                int targetYear = now.get(Calendar.YEAR);

                // 取年份与目标年份不一样 需要显示年份 并依次进行比较
                if (targetYear != year) {
                    showYear = true;
                    showMonth = true;
                    showDay = true;
                } else {
                    // 与今年相同 只显示月份和日期
                    showMonth = true;
                    showDay = true;
                }
                if (showYear && showMonth && showDay) {
                    strBegin = new StringBuilder().append(year).append("年")
                            .append(doubleD(month)).append("月")
                            .append(doubleD(day)).append("日")
                            .toString();
                } else if (showMonth && showDay) {
                    strBegin = new StringBuilder().append(doubleD(month)).append("月")
                            .append(doubleD(day)).append("日")
                            .toString();
                }

                year = end.get(Calendar.YEAR);
                month = end.get(Calendar.MONTH) + 1;
                day = end.get(Calendar.DATE);


                // 取年份与目标年份不一样 需要显示年份 并依次进行比较
                if (targetYear != year) {
                    showYear = true;
                    showMonth = true;
                    showDay = true;

                    if (end.get(Calendar.YEAR) == begin.get(Calendar.YEAR)) {
                        if (end.get(Calendar.MONTH) == begin.get(Calendar.MONTH)) {
                            // 前一部分去掉日期
                            strBegin = strBegin.substring(0, strBegin.length() - 1);
                            // 后一部分只显示日期
                            strEnd = new StringBuilder().append(doubleD(day)).append("日").toString();
                        } else {
                            strEnd = new StringBuilder().append(doubleD(month)).append("月")
                                    .append(doubleD(day)).append("日")
                                    .toString();
                        }
                    } else {
                        strEnd = new StringBuilder().append(year).append("年")
                                .append(doubleD(month)).append("月")
                                .append(doubleD(day)).append("日")
                                .toString();
                    }
                } else {
                    // 与今年相同 只显示月份和日期
                    showMonth = true;
                    showDay = true;
                    // Example in the current year: begin March 5 and end March 7, both more than
                    // two days back. strBegin is "03月05日". Both ends share year and month, so its
                    // last character is cut to "03月05" and strEnd becomes "07日", giving
                    // "03月05至07日". With the end on April 2 the result is "03月05日至04月02日".
                    if (end.get(Calendar.YEAR) == begin.get(Calendar.YEAR) && end.get(Calendar.MONTH) == begin.get(Calendar.MONTH)) {
                        // 前一部分去掉日期
                        strBegin = strBegin.substring(0, strBegin.length() - 1);
                        // 后一部分只显示日期
                        strEnd = new StringBuilder().append(doubleD(day)).append("日").toString();
                    } else {
                        strEnd = new StringBuilder().append(doubleD(month)).append("月")
                                .append(doubleD(day)).append("日")
                                .toString();
                    }
                }
            }

            returnValue = new StringBuilder().append(strBegin).append("至").
                    append(strEnd).
                    toString();
        }
        return returnValue;
    }


    //今天/昨天/前天显示对应前缀和时分，其余显示日期和时分
    public static final String getDisplayTimeForLocalRecent(long timemillis) {
        Calendar now = Calendar.getInstance();
        // Midnight mark as in the other display methods, with the current millisecond fraction
        // left in.
        long todaytime0 = now.getTimeInMillis() - now.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000
                - now.get(Calendar.MINUTE) * 60 * 1000 - now.get(Calendar.SECOND) * 1000;

        Calendar date = Calendar.getInstance();

        date.setTimeInMillis(timemillis);
        Calendar d = date;

        long nowTime = now.getTimeInMillis();
        long times = nowTime - timemillis;
        long times000 = todaytime0 - timemillis;

        int hourOfPubDate = d.get(Calendar.HOUR_OF_DAY);
        int minOfPubDate = d.get(Calendar.MINUTE);

        // A future time on today's date returns 今天 plus the time; any other future time falls
        // through to the date form below.
        if (times < 0) {
            if (times000 < 0 && isSameDay(now.getTimeInMillis(), timemillis))//同一天发布的直接显示时间
            {
                return TODAY + doubleD(hourOfPubDate) + ":" + doubleD(minOfPubDate);
            }
        } else {
            // Labels run straight into the time with no space, e.g. "今天09:05" or "前天22:00".
            if (times / 1000 >= 0 && times000 < 0)//今天
            {
                return TODAY + doubleD(hourOfPubDate) + ":" + doubleD(minOfPubDate);
            } else if (times000 >= 0 && times000 < DAY_MILLIS_SECOND) {// 昨天
                return YESTERDAY + doubleD(hourOfPubDate) + ":" + doubleD(minOfPubDate);
            } else if (times000 >= DAY_MILLIS_SECOND && times000 < TWO_DAY_MILLIS_SECOND) {// 前天
                return BEFOREY_YESTERDAY + doubleD(hourOfPubDate) + ":" + doubleD(minOfPubDate);
            }
        }

        int yearOfPubDate = d.get(Calendar.YEAR);
        int monOfPubDate = d.get(Calendar.MONTH) + 1;
        int dayOfPubDate = d.get(Calendar.DATE);

        int yearOfToday = now.get(Calendar.YEAR);
        // Times that reach this point always carry the hour and minute. Another year gives
        // "2019年03月07日 14:05" with a space; the current year gives "03月07日14:05" without one.
        if (yearOfToday != yearOfPubDate)//不同年
        {
            return new StringBuilder().append(yearOfPubDate).append("年")
                    .append(doubleD(monOfPubDate)).append("月")
                    .append(doubleD(dayOfPubDate)).append("日")
                    .append(" ")
                    .append(doubleD(hourOfPubDate)).append(":").append(doubleD(minOfPubDate))
                    .toString();
        } else {
            return new StringBuilder().append(doubleD(monOfPubDate)).append("月")
                    .append(doubleD(dayOfPubDate)).append("日")
                    .append(doubleD(hourOfPubDate)).append(":").append(doubleD(minOfPubDate))
                    .toString();
        }
    }

    //今天/昨天/前天只显示对应文字，其余只显示日期
    public static final String getDisplayTimeForPhotoList(long timemillis) {
        Calendar now = Calendar.getInstance();
        // This method also subtracts the current millisecond, so todaytime0 is the exact local
        // midnight that the Calendar fields describe.
        long todaytime0 = now.getTimeInMillis() - now.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000
                - now.get(Calendar.MINUTE) * 60 * 1000 - now.get(Calendar.SECOND) * 1000 - now.get(Calendar.MILLISECOND);

        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(timemillis);

        long times = now.getTimeInMillis() - timemillis;
        long times000 = todaytime0 - timemillis;

        if (times < 0) {
            // A future time returns 今天 only when it falls on today's date; later days fall through
            // to a date string.
            if (times000 <= 0 && isSameDay(now.getTimeInMillis(), timemillis))//同一天发布的直接显示今天，否则显示日期
            {
                return TODAY;
            }
        } else {
            // The upper bounds are inclusive. A time exactly at midnight gives times000 = 0 and
            // counts as today, and one exactly 24 hours before midnight counts as yesterday.
            if (times000 <= 0)//今天
            {
                return TODAY;
            }
            if (times000 > 0 && times000 <= DAY_MILLIS_SECOND)//昨天
            {
                return YESTERDAY;
            }
            if (times000 > DAY_MILLIS_SECOND && times000 <= TWO_DAY_MILLIS_SECOND)//前天
            {
                return BEFOREY_YESTERDAY;
            }
        }

        int yearOfPubDate = date.get(Calendar.YEAR);
        int monOfPubDate = date.get(Calendar.MONTH) + 1;
        int dayOfPubDate = date.get(Calendar.DATE);
        int nowYear = now.get(Calendar.YEAR);
        // Older times show only the date, with the year added when it differs from now's: "03月07日"
        // or "2019年03月07日".
        if (nowYear != yearOfPubDate)//不同年
        {
            return new StringBuilder().append(yearOfPubDate).append("年")
                    .append(doubleD(monOfPubDate)).append("月")
                    .append(doubleD(dayOfPubDate)).append("日")
                    .toString();
        } else//同年
        {
            return new StringBuilder().append(doubleD(monOfPubDate)).append("月")
                    .append(doubleD(dayOfPubDate)).append("日")
                    .toString();

        }
    }

    // 判断是否同一天
    public static boolean isSameDay(long current, long last) {

        // 第一个时间
        Calendar currentTime = Calendar.getInstance();
        // Compares year and day of year in the default time zone. Two instants 10 minutes apart
        // across local midnight are different days, while instants 23 hours apart on the same date
        // are the same day.
        currentTime.setTimeInMillis(current);

        // 另一个时间
        Calendar lastTime = Calendar.getInstance();
        lastTime.setTimeInMillis(last);

        return (currentTime.get(Calendar.YEAR) == lastTime.get(Calendar.YEAR)
                && currentTime.get(Calendar.DAY_OF_YEAR) == lastTime.get(Calendar.DAY_OF_YEAR));
    }

    // 判断是否同一年
    public static boolean isSameYear(long current, long last) {

        // 第一个时间
        Calendar currentTime = Calendar.getInstance();
        // Only the calendar year in the default time zone is compared; month and day are ignored.
        currentTime.setTimeInMillis(current);

        // 另一个时间
        Calendar lastTime = Calendar.getInstance();
        lastTime.setTimeInMillis(last);

        return currentTime.get(Calendar.YEAR) == lastTime.get(Calendar.YEAR);
    }

    /**
     * Compares against the raw system clock, not the corrected currentTimeMillis.
     */
    public static boolean isNowYear(long current) {
        // 与现在时间比较
        return isSameYear(current, System.currentTimeMillis());
    }

    public static String getYear(long current) {
        // Returns the year in the default time zone as a decimal string, e.g. "2020".
        Calendar currentTime = Calendar.getInstance();
        currentTime.setTimeInMillis(current);

        int year = currentTime.get(Calendar.YEAR);

        return "" + year;
    }

    public static boolean isInTimeNow(int pastTimeToStart, int futureTimeToEnd) {
        // Both bounds are milliseconds since local midnight, and both are inclusive. Example: at
        // 09:00 the offset is 32,400,000, so a window from 28,800,000 (08:00) to 64,800,000
        // (18:00) gives true. A start bound greater than the end bound gives false at every time
        // of day.
        final ThreadLocal<Calendar> localCal = new ThreadLocal<Calendar>() {
            @Override
            protected Calendar initialValue() {
                return Calendar.getInstance();
            }
        };

        long systemCurr = System.currentTimeMillis();
        // 现在时间
        Calendar current = localCal.get();
        current.setTimeInMillis(systemCurr);
        // Truncating a copy of now to 00:00:00.000 gives today's local midnight, so adjustCurrent
        // lies between 0 and the length of the day.
        current.set(Calendar.HOUR_OF_DAY, 0);
        current.set(Calendar.MINUTE, 0);
        current.set(Calendar.SECOND, 0);
        current.set(Calendar.MILLISECOND, 0);

        long originToday = current.getTimeInMillis();

        // 今天零点起经过的毫秒数
        long adjustCurrent = systemCurr - originToday;

        if (pastTimeToStart <= adjustCurrent && adjustCurrent <= futureTimeToEnd)
            return true;
        return false;
    }

    //获得不含空格的日期字符串数据
    public static String getDateStringWithoutSpace(long timemillis) {
        // Uses the shared sdf2 instance, e.g. "2020.03.07，14:05", where the separator is a
        // full-width comma rather than a space.
        Date d = new Date(timemillis);
        return sdf2.format(d);
    }


    //得到上传图片统一的描述信息
    public static final String getDisplayTimeForUploadDes() {
        Calendar now = Calendar.getInstance();
        // Uses the device clock's current month and day and ends with a trailing space, e.g. "上传于
        // 03月07日 ".
        return "上传于 " + doubleD(now.get(Calendar.MONTH) + 1) + "月" + doubleD(now.get(Calendar.DATE)) + "日 ";
    }
}
