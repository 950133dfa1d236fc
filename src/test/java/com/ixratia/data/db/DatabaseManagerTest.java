/*
 * Saves two FROM_DEFAULT feeds and one FROM_INDUSTRY feed through the shared DatabaseManager, then
 * checks two things: Feed.queryListDepart returns only the rows with that whereFrom, and
 * Feed.delete removes just those, leaving the other row with its name and selected flag intact.
 */
package com.ixratia.data.db;

import com.ixratia.app.entity.Feed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Feed rows through DatabaseManager (the app's LiteOrm database, set up by KrApplication). */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    private static Feed feed(String id, String name, String where) {
        Feed feed = new Feed(id, name, true);
        feed.whereFrom = where;
        feed.whereFromId = where + "_" + id;
        return feed;
    }

    @Test
    public void feedsAreSavedQueriedByWhereAndDeleted() {
        DatabaseManager.INSTANCE.save(Arrays.asList(feed("59", "推荐", Feed.FROM_DEFAULT), feed("60", "快讯", Feed.FROM_DEFAULT),
                feed("71", "人工智能", Feed.FROM_INDUSTRY)));

        List<Feed> defaults = Feed.queryListDepart(Feed.FROM_DEFAULT);
        assertEquals(2, defaults.size());
        // The probe has an empty name yet is found, so the test passes only if Feed equality
        // ignores the name. The next assertion then finds the stored row through indexOf to read
        // its real name.
        assertTrue(defaults.contains(feed("60", "", Feed.FROM_DEFAULT)));
        assertEquals("快讯", defaults.get(defaults.indexOf(feed("60", "", Feed.FROM_DEFAULT))).name);

        Feed.delete(Feed.FROM_DEFAULT);
        List<Feed> left = DatabaseManager.INSTANCE.queryAll(Feed.class);
        assertEquals(1, left.size());
        assertEquals("人工智能", left.get(0).name);
        assertTrue(left.get(0).selected);
    }
}
