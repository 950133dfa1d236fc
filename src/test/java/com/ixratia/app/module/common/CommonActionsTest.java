/*
 * Pins how lists display things through CommonActions and TimeUtils: relative or dated times,
 * capped counts, content-type keys and labels, and text cleanup. Times are checked with the
 * current moment and one fixed past timestamp.
 */
package com.ixratia.app.module.common;

import com.ixratia.app.utils.TimeFormatUtils;
import com.ixratia.app.utils.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 列表里显示的转换规则：时间、数量、内容类型
 */
@RunWith(RobolectricTestRunner.class)
public class CommonActionsTest {

    /**
     * A fixed timestamp in the DATE_TIME_FORMAT pattern, old enough to fall outside the recent
     * window.
     */
    private static final String OLD = "2019-03-04 10:00:00";

    private static String now() {
        // Formats the current moment in the pattern the converters parse, so it reads as just now.
        return TimeFormatUtils.DATE_TIME_FORMAT.format(new Date());
    }

    @Test
    public void listTimes() {
        assertEquals("刚刚", CommonActions.convertTime(now()));
        assertEquals("刚刚", CommonActions.convertTimeForSearch(now()));
        // An old time shows as month-day in lists and as the full date in search.
        assertEquals("03-04", CommonActions.convertTime(OLD));
        assertEquals("2019-03-04", CommonActions.convertTimeForSearch(OLD));
        // Null gives an empty string rather than an exception.
        assertEquals("", CommonActions.convertTime(null));
    }

    @Test
    public void counts() {
        // Zero shows nothing, small counts show as they are, and 1000 is capped to "999+".
        assertEquals("", CommonActions.convertCount(0));
        assertEquals("12", CommonActions.convertCount(12));
        assertEquals("999+", CommonActions.convertCount(1000));
    }

    @Test
    public void contentTypes() {
        // With a post, a second argument of 7 gives kk, the flag adds _sample, and a last argument
        // of 1 gives tovc instead; a video stays video.
        assertEquals("post", CommonActions.getType("post", 0, false, 0));
        assertEquals("kk", CommonActions.getType("post", 7, false, 0));
        assertEquals("kk_sample", CommonActions.getType("post", 7, true, 0));
        assertEquals("tovc", CommonActions.getType("post", 7, false, 1));
        assertEquals("video", CommonActions.getType("video", 7, false, 1));
        assertEquals("文章", CommonActions.getTypeText("post"));
        assertEquals("快讯", CommonActions.getTypeText("newsflash"));
        assertEquals("flashnews", CommonActions.convertSensorType("newsflash"));
        assertEquals("ad", CommonActions.convertSensorType("ad"));
        // Trims the ends, and the newline, tab and &nbsp; between a and b leave a single space,
        // giving "a b".
        assertEquals("a b", CommonActions.filterSpecial(" a\n\t&nbsp;b "));
    }

    @Test
    public void timeUtils() {
        assertEquals("2019-03-04", TimeUtils.toyyyy_mm_dd(TimeUtils.getTodayTime("2019-03-04")));
        // 10:00 on the same date lies ten hours after the day start from getTodayTime, that is
        // 36,000,000 ms.
        assertEquals(10 * 3600_000L, TimeUtils.getAccurateTime(OLD) - TimeUtils.getTodayTime("2019-03-04"));
        // Text that cannot be parsed gives 0.
        assertEquals(0, TimeUtils.getAccurateTime("not a time"));
        // isLatest with 3 accepts the current moment and rejects the old timestamp.
        assertTrue(TimeUtils.isLatest(now(), 3));
        assertFalse(TimeUtils.isLatest(OLD, 3));
    }
}
