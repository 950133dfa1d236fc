/*
 * Tests the activity centre list opened from the Home icon. The tap records an intent naming
 * ActivityCenterListFragment, which the test replays into a ContainerToolbarActivity. One test
 * taps a row and checks the web page intent it starts. The other seeds the server store with 23
 * more activities, scrolls to load pages until the footer text appears, and removes them in a
 * finally block.
 */
package com.ixratia.app.module.tabHome.activitiesCenter;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixratia.app.R;
import com.ixratia.app.ServerTest;
import com.ixratia.app.base.ContainerToolbarActivity;
import com.ixratia.app.ui.MainActivity;
import com.ixratia.app.ui.WebActivity;
import com.ixratia.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The activity centre list from the Home icon, and the list framework's paging through it. */
public class ActivityCenterListFragmentTest extends ServerTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static View openFromHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup().get();
        main.findViewById(R.id.iv_activities).performClick();
        // Runs the click's posted work so the activity start is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(ActivityCenterListFragment.class.getName(), intent.getStringExtra("fname"));
        // Robolectric only records the intent, so the container is built from it here and its
        // decor view returned.
        return Robolectric.buildActivity(ContainerToolbarActivity.class, intent).setup().get().getWindow().getDecorView();
    }

    private static int rows(RecyclerView list) {
        int n = 0;
        // Counts adapter items whose view type is zero or more and skips those of negative type;
        // the totals 20 and 25 below are counted this way.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) if (list.getAdapter().getItemViewType(i) >= 0) n++;
        return n;
    }

    @Test
    public void listShowsTheActivitiesAndARowOpensItsPage() {
        View root = openFromHome();
        waitFor("the activities", () -> texts(root).contains("写作者训练营第二期"));
        assertTrue(texts(root).contains("开发者大会开放报名"));
        // Climbs from the title's TextView to the first ancestor with a tag, taken as the row, and
        // clicks only that view.
        for (View v = find(root, "写作者训练营第二期"); v != null; v = (View) v.getParent()) {
            if (v.getTag() != null) {
                v.performClick();
                break;
            }
        }
        Intent web = shadowOf(app()).getNextStartedActivity();
        assertEquals("https://media.example/events/writer", web.getStringExtra(WebActivity.URL_KEY));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilNoMore() {
        // Adds 23 activities with ids 700 to 722 and publish days that count down as i grows, so
        // later entries are older.
        for (int i = 0; i < 23; i++) {
            JsonObject a = new JsonObject();
            a.addProperty("id", String.valueOf(700 + i));
            a.addProperty("title", "往期活动 " + i);
            a.addProperty("published_at", String.format("2017-12-%02d 10:00:00", 28 - i));
            server.store.add("activities", a);
        }
        try {
            RecyclerView list = openFromHome().findViewById(R.id.recyclerView);
            // With these entries the first page shows 20 rows and the second adds 5, for 25; the
            // scroll after that must load nothing more.
            waitFor("the first page", () -> rows(list) == 20);
            list.scrollBy(0, 100000);
            waitFor("the second page", () -> rows(list) == 25);
            list.scrollBy(0, 100000);
            // Gives the last scroll's load attempt 200 ms of looper time before checking for the
            // footer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            waitFor("the end of the list", () -> texts(list).stream().anyMatch(t -> t.contains("碰到我的底线")));
            // The count stays at 25 once the end-of-list text shows.
            assertEquals(25, rows(list));
        } finally {
            // Removes every entry whose id starts with "7", which covers ids 700 to 722, so later
            // tests see the usual list.
            server.store.remove("activities", a -> Store.str(a, "id").startsWith("7"));
        }
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly; null if
     * none is found.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
