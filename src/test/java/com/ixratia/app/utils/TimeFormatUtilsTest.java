/*
 * Checks TimeFormatUtils. Text that stringToLong can't parse gives 0, and formatTime shows 0 as an
 * empty string. Parsing and formatting on two threads at once must still give each thread its own
 * result.
 */
package com.ixratia.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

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

    /** Channel pages map their answers on io threads at the same time: each still reads and shows its own dates. */
    @Test
    public void datesReadAndShownOnSeveralThreadsAtOnceStayTheirOwn() throws Exception {
        // Each date pairs by index with the month-day text it must show.
        String[] dates = {"2018-03-01 09:00:00", "2017-11-23 18:45:30"};
        String[] shown = {"03-01", "11-23"};
        ExecutorService pool = Executors.newFixedThreadPool(2);
        List<Future<Boolean>> runs = new ArrayList<>();
        for (int t = 0; t < 2; t++) {
            // The loop index is copied to a final local so the lambda can capture it.
            int i = t;
            runs.add(pool.submit(() -> {
                // Each thread repeats the round trip 2000 times to give the threads many chances
                // to interleave; the first mismatch returns false.
                for (int n = 0; n < 2000; n++) {
                    long time = TimeFormatUtils.stringToLong(dates[i]);
                    if (!shown[i].equals(TimeFormatUtils.parseTime(TimeFormatUtils.MONTH_DAY_DASH_FORMAT, time))) return false;
                }
                return true;
            }));
        }
        // get waits for each thread and rethrows anything its task threw.
        for (Future<Boolean> run : runs) assertTrue(run.get());
        pool.shutdown();
    }
}
