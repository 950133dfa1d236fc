/*
 * Converts between epoch milliseconds and day or second-precision date strings in the device's
 * default time zone, with 0 standing for an empty or unparsable string.
 */
package com.ixratia.app.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 服务端时间为 "yyyy-MM-dd HH:mm:ss"，按天记录的本地时间为 "yyyy-MM-dd"。
 */
@SuppressLint("SimpleDateFormat")
public final class TimeUtils {

    private static final String DAY = "yyyy-MM-dd";
    private static final String ACCURATE = "yyyy-MM-dd HH:mm:ss";
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    private TimeUtils() {
    }

    public static String toyyyy_mm_dd(long millis) {
        return new SimpleDateFormat(DAY).format(millis);
    }

    /**
     * "yyyy-MM-dd" 当天 0 点的毫秒数，无法解析时为 0
     */
    public static long getTodayTime(String day) {
        return parse(day, DAY);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 的毫秒数，无法解析时为 0
     */
    public static long getAccurateTime(String time) {
        return parse(time, ACCURATE);
    }

    /**
     * 发布时间是否在最近 days 天内
     */
    public static boolean isLatest(String publishedAt, int days) {
        long time = getAccurateTime(publishedAt);
        // A failed parse gives 0 and so false; with days 7 the post must be less than 604,800,000
        // ms old, and a future time also passes because the difference is negative.
        return time > 0 && System.currentTimeMillis() - time < days * DAY_MILLIS;
    }

    private static long parse(String time, String pattern) {
        if (TextUtils.isEmpty(time)) return 0;
        try {
            // Each call builds its own SimpleDateFormat, so no formatter instance is shared
            // between threads.
            return new SimpleDateFormat(pattern).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
