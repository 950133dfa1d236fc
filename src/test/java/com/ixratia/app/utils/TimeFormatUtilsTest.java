package com.ixratia.app.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeFormatUtilsTest {

    @Test
    public void unparsableServerTimeShowsNothing() {
        assertEquals(0L, TimeFormatUtils.stringToLong("yesterday"));
        assertEquals("", TimeFormatUtils.formatTime(TimeFormatUtils.stringToLong("yesterday")));
    }
}
