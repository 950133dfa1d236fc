/*
 * Turns epoch milliseconds and date strings into display text, mostly Chinese relative labels
 * (minutes or hours ago, yesterday, today) and fixed date patterns, and parses strings back into
 * Date or milliseconds. The relative formatters each find the start of the current day in the
 * fixed GMT+08:00 zone and sort the timestamp into buckets against it. The plain formatters pass
 * one of the shared SimpleDateFormat fields to parseTime. Those formatters are static, mutable
 * instances, and parseTime, stringToDate, stringToDateHHmm and getMaxDays all hold the
 * TimeFormatUtils.class lock while using them.
 */
package com.ixratia.app.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat") public class TimeFormatUtils {

    /**
     * Returned for timestamps less than a minute old, and also for timestamps in the future,
     * because their negative difference falls below MINUTE_MILLIS.
     */
    public static final String JUST_NOW = "刚刚";

    /**
     * 60,000 ms, the threshold between the "just now" label and the minutes-ago label.
     */
    public static final long MINUTE_MILLIS = 60 * 1000;

    /**
     * 3,600,000 ms. A difference must be strictly greater than this to be shown in hours, so
     * exactly one hour still reads as 60 minutes.
     */
    public static final long HOUR_MILLIS = 60 * MINUTE_MILLIS;

    public static final String YESTERDAY = "昨天";

    public static final String TODAY = "今天";

    /**
     * Public, non-final and shared by every caller. Unless a caller changes its zone, it formats
     * in the device's default time zone.
     */
    public static SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");

    public static SimpleDateFormat MONTH_DAY_FORMAT = new SimpleDateFormat("M月d日");

    public static SimpleDateFormat MONTH_DAY_PADDED_FORMAT = new SimpleDateFormat("MM月dd日");

    public static SimpleDateFormat MONTH_DAY_TIME_FORMAT = new SimpleDateFormat("M月d日 HH:mm");

    public static SimpleDateFormat SHORT_YEAR_DATE_FORMAT = new SimpleDateFormat("yy年M月d日");

    public static SimpleDateFormat SHORT_YEAR_PADDED_DATE_FORMAT = new SimpleDateFormat("yy年MM月dd日");

    public static SimpleDateFormat YEAR_DATE_FORMAT_CN = new SimpleDateFormat("yyyy年MM月dd日");

    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    public static SimpleDateFormat MONTH_DAY_DASH_FORMAT = new SimpleDateFormat("MM-dd");

    public static SimpleDateFormat SHORT_YEAR_DATE_TIME_FORMAT = new SimpleDateFormat("yy年M月d日 HH:mm");

    /**
     * Uses Locale.US so that day and month names come out in English whatever the device locale
     * is. getOutTime switches it to GMT, and that zone stays set for every later user of this
     * field.
     */
    public static SimpleDateFormat HTTP_DATE_FORMAT = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);

    public static final long THREE_MINUTES_MILLIS = 3 * MINUTE_MILLIS;

    public static final long DAY_MILLIS = 24 * HOUR_MILLIS;

    /**
     * Default pattern for stringToDate and stringToLong. The single "d" also accepts two-digit
     * days when parsing.
     */
    public static SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-d HH:mm:ss");

    public static SimpleDateFormat DATE_MINUTE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public static SimpleDateFormat ISO_DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

    public static SimpleDateFormat YEAR_MONTH_FORMAT = new SimpleDateFormat("yyyy年MM月");

    // 本地时区下的天序号
    private static long localDayNumber(long millis) {
        // The offset is taken at the given instant, so daylight-saving shifts are applied per
        // timestamp. For example, at +8h (28,800,000 ms), millis 57,600,000 becomes 86,400,000 /
        // 86,400,000 = local day 1.
        TimeZone timeZone = TimeZone.getDefault();
        int offset = timeZone.getOffset(millis);
        return (millis + offset) / DAY_IN_MILLIS;
    }

    /**
     * Test if the two given times are in the same local day.
     *
     * @param firstMillis  time in milliseconds since 1970.1.1 GMT
     * @param secondMillis time in milliseconds since 1970.1.1 GMT
     * @return true if the two times are in the same day. Otherwise, false will be returned.
     */
    public static boolean isSameDayOfMillis(final long firstMillis, final long secondMillis) {
        // The range check runs first and short-circuits, so times a full day or more apart are
        // rejected without any time-zone lookups.
        final long diff = firstMillis - secondMillis;
        return diff < DAY_MILLIS && diff > -DAY_MILLIS
               && localDayNumber(firstMillis) == localDayNumber(secondMillis);
    }

    /**
     * 毫秒级时差是否小于24小时
     *
     * @param end 是开始时间
     * @return 是否小于24小时
     */
    public static boolean less24h(long end) {
        // Whole hours are truncated, so a gap of 23h59m counts as 23 and returns true. A future
        // timestamp gives a negative difference and also returns true.
        long diff = System.currentTimeMillis() - end;
        return diff / 1000 / 60 / 60 < 24;
    }

    public static boolean greater24bet72(long end) {
        long diff = System.currentTimeMillis() - end;
        // Truncated whole hours must fall in [24, 72). For example, 71h59m gives 71, which passes,
        // and 72h gives 72, which fails.
        long hour = diff / 1000 / 60 / 60;
        return hour >= 24 && hour < 72;
    }

    /**
     * 把日期转为毫秒
     *
     * @param date 日期
     * @return 毫秒
     */
    public static synchronized long dateToLong(Date date) {
        // A null date maps to 0, so stringToLong and ts2HHmmForS2S turn parse failures into epoch
        // zero.
        return date == null ? 0L : date.getTime();
    }

    public static String formatTime(long ts) {
        return formatTime(ts, DATE_FORMAT);
    }

    public static String formatTime(long ts, SimpleDateFormat simpleDateFormat) {
        // Zero and negative timestamps are treated as missing and give an empty string.
        if (ts <= 0) {
            return "";
        }
        try {
            // The calendar holds the current instant in GMT+08:00. Clearing it and setting only
            // year, month and day leaves local midnight of today in that zone.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DATE);
            calendar.clear();
            calendar.set(year, month, day);
            long todayStart = calendar.getTimeInMillis();
            calendar.clear();
            calendar.set(Calendar.YEAR, year);
            long now = System.currentTimeMillis();
            long oneDay = 24 * 60 * 60 * 1000;
            // Everything from midnight back to 24 hours before it is labelled as yesterday.
            // Anything earlier is shown with the caller's format.
            if (ts < todayStart) {
                //一天前
                if (ts < todayStart - oneDay) {
                    return parseTime(simpleDateFormat, ts);
                } else {
                    return YESTERDAY;
                }
            } else {
                long differ = now - ts;
                // For example, a difference of 9,000,000 ms (2.5h) gives 9,000,000 / 3,600,000 = 2
                // hours ago. 150,000 ms falls to the next branch as 2 minutes ago.
                if (differ > HOUR_MILLIS) {
                    long hour = differ / HOUR_MILLIS;
                    return hour + "小时前";
                } else if (differ >= MINUTE_MILLIS) {
                    long minute = differ / 60 / 1000;
                    return minute + "分钟前";
                } else {
                    return JUST_NOW;
                }
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 按给定格式格式化生日时间
     */
    public static String formatTimeForBirthday(long milliSeconds, SimpleDateFormat simpleDateFormat) {
        // Unlike formatTime, there is no relative labelling here: the value is always formatted
        // with the given pattern.
        if (milliSeconds <= 0) {
            return "";
        }
        try {
            return parseTime(simpleDateFormat, milliSeconds);
        } catch (Exception e) {
            return "";
        }
    }

    public static int getMaxDays(int iyear, int imonth) {
        synchronized (TimeFormatUtils.class) {
            int maxday;
            // Years outside 2016–2050 or months outside 1–12 are not checked against a calendar
            // and fall back to 31.
            if (iyear < 2016 || iyear > 2050 || imonth < 1 || imonth > 12) {
                maxday = 31;
            } else {
                Calendar calendar = Calendar.getInstance();
                // Calendar months are zero-based, hence imonth - 1. For example, (2016, 2) gives
                // February 2016, whose actual maximum is 29.
                calendar.set(iyear, imonth - 1, 1);
                maxday = calendar.getActualMaximum(Calendar.DATE);
            }
            return maxday;
        }
    }

    public static String getOutTime() {
        // Ten 365-day years, ignoring leap days. This is the same value as TEN_YEARS_MILLIS.
        long outime = 10L * 365 * 24 * 60 * 60 * 1000L;
        Date newtime = new Date(System.currentTimeMillis() + outime);
        HTTP_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
        return HTTP_DATE_FORMAT.format(newtime);
    }

    /**
     * 今天返回"今天"，昨天返回"昨天"，更早返回 M月d日
     *
     * @param ts 毫秒值
     */
    public static String newsUpDateTime(long ts) {
        if (ts <= 0) {
            return "";
        }
        try {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DATE);
            calendar.clear();
            calendar.set(year, month, day);
            long todayStart = calendar.getTimeInMillis();
            calendar.clear();
            calendar.set(Calendar.YEAR, year);
            long oneDay = 24 * 60 * 60 * 1000;
            // Any timestamp at or after today's GMT+08:00 midnight, including future ones, is
            // labelled as today.
            if (ts < todayStart) {
                if (ts < todayStart - oneDay) {
                    return ts2Md(ts);
                } else {
                    return YESTERDAY;
                }
            } else {
                return TODAY;
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 新闻更新时间：一小时内显示"x分钟前"或"刚刚"，否则显示 HH:mm
     *
     * @param ts 发布新闻毫秒值
     */
    public static String newsUpdate(long ts) {
        // There is no guard for non-positive values here. Zero or negative input lands in the
        // before-today branch and is shown as a clock time.
        try {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DATE);
            calendar.clear();
            calendar.set(year, month, day);
            long todayStart = calendar.getTimeInMillis();
            calendar.clear();
            calendar.set(Calendar.YEAR, year);
            long now = System.currentTimeMillis();
            long differ = now - ts;
            // Days before today and today's items older than an hour both show only HH:mm, so an
            // entry from an earlier day keeps no date.
            if (ts < todayStart) {
                return parseTime(TIME_FORMAT, ts);
            } else if (differ > HOUR_MILLIS) {
                return parseTime(TIME_FORMAT, ts);
            } else if (differ >= MINUTE_MILLIS) {
                long minute = differ / 60 / 1000;
                return minute + "分钟前";
            } else {
                return JUST_NOW;
            }
        } catch (Exception e) {
            return "";
        }
    }

    public static String newsUpdateTime(long ts) {
        try {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DATE);
            calendar.clear();
            calendar.set(year, month, day);
            long todayStart = calendar.getTimeInMillis();
            calendar.clear();
            calendar.set(Calendar.YEAR, year);
            long now = System.currentTimeMillis();
            long differ = now - ts;
            // Unlike newsUpdate, earlier days show month and day, and only today's items older
            // than an hour show HH:mm.
            if (ts < todayStart) {
                return parseTime(MONTH_DAY_FORMAT, ts);
            } else if (differ > HOUR_MILLIS) {
                return parseTime(TIME_FORMAT, ts);
            } else if (differ >= MINUTE_MILLIS) {
                long minute = differ / 60 / 1000;
                return minute + "分钟前";
            } else {
                return JUST_NOW;
            }
        } catch (Exception e) {
            return "";
        }
    }

    public static String newsUpdateTime(String date) {
        // The string is parsed with DATE_TIME_FORMAT, and an empty or unparseable string yields an
        // empty label.
        Date parsed = stringToDate(date);
        return parsed == null ? "" : newsUpdateTime(dateToLong(parsed));
    }

    /**
     * Holding the class lock keeps two threads from using the same shared formatter at once
     * through this method. The time is shown in whatever zone the formatter currently has.
     */
    public static synchronized String parseTime(SimpleDateFormat format, long time) {
        Date date = new Date(time);
        return format.format(date);
    }

    public static String parseyyyyTime(long time) {
        return parseTime(TimeFormatUtils.DATE_FORMAT, time);
    }

    /**
     * 把字符串转为日期
     *
     * @param dateString yyyy-MM-d HH:mm:ss 格式
     * @return 日期，解析失败返回 null
     */
    public static Date stringToDate(String dateString) {
        return stringToDate(dateString, DATE_TIME_FORMAT);
    }

    /**
     * 把字符串转为日期
     *
     * @param dateString       符合 simpleDateFormat 的字符串
     * @param simpleDateFormat SimpleDateFormat
     * @return 日期，解析失败返回 null
     */
    public static synchronized Date stringToDate(String dateString, SimpleDateFormat simpleDateFormat) {
        Date date = null;
        // Null and empty strings return null without touching the formatter.
        if (TextUtils.isEmpty(dateString)) {
            return date;
        }
        try {
            date = simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Takes the same lock as the other parsers and uses DATE_MINUTE_FORMAT, so the input must
     * include minutes but no seconds.
     */
    public static synchronized Date stringToDateHHmm(String dateString) {
        Date date = null;
        if (TextUtils.isEmpty(dateString)) {
            return date;
        }
        try {
            date = DATE_MINUTE_FORMAT.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 把字符串转为毫秒
     *
     * @param dateString yyyy-MM-d HH:mm:ss 格式
     * @return 毫秒，解析失败返回 0
     */
    public static long stringToLong(String dateString) {
        return stringToLong(dateString, DATE_TIME_FORMAT);
    }

    /**
     * 把字符串转为毫秒
     *
     * @param dateString       符合 simpleDateFormat 的字符串
     * @param simpleDateFormat SimpleDateFormat
     * @return 毫秒，解析失败返回 0
     */
    public static long stringToLong(String dateString, SimpleDateFormat simpleDateFormat) {
        // Failure from empty or unparseable input comes back as 0L through dateToLong.
        Date date = stringToDate(dateString, simpleDateFormat);
        return date == null ? 0L : dateToLong(date);
    }

    public static String ts2HHmm(long ts) {
        return parseTime(TIME_FORMAT, ts);
    }

    public static String ts2HHmmForS2S(String date) {
        // If parsing fails, the chain formats 0 ms, which gives the epoch's clock time in the
        // device zone rather than an empty string.
        return TimeFormatUtils.ts2HHmm(TimeFormatUtils.dateToLong(TimeFormatUtils.stringToDate(date)));
    }

    public static String ts2Md(long ts) {
        return parseTime(MONTH_DAY_FORMAT, ts);
    }

    public static String ts2yyyyMM(long ts) {
        String monthOfYear;
        long now = System.currentTimeMillis();
        // Equality is tested on the formatted year-month strings, so any timestamp in the current
        // calendar month of the device zone gives the "within this month" label.
        if (parseTime(YEAR_MONTH_FORMAT, ts).equals(parseTime(YEAR_MONTH_FORMAT, now))) {
            monthOfYear = "本月内";
        } else {
            monthOfYear = parseTime(YEAR_MONTH_FORMAT, ts);
        }
        return monthOfYear;
    }

    public static String tsToyyyyMM(long ts) {
        long now = System.currentTimeMillis();
        return parseTime(YEAR_MONTH_FORMAT, ts);
    }

    /**
     * 十年的毫秒数
     */
    public static final long TEN_YEARS_MILLIS = 10L * 365 * 24 * 60 * 60 * 1000L;

    /**
     * 一天的秒数
     */
    public static final int SECONDS_PER_DAY = 24 * 60 * 60;

    /**
     * 一天的毫秒数
     */
    public static final long DAY_IN_MILLIS = SECONDS_PER_DAY * 1000L;
}
