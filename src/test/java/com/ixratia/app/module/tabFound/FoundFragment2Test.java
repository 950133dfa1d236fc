/*
 * Tests the Discover tab inside a full MainActivity. The tab is chosen by clicking its bottom-bar
 * entry, its fragment is found among the activity's fragments, and texts are checked once the
 * server's blocks have loaded. The static helpers here are reused by the other Discover tests.
 * They find a fragment by type, find a TextView by exact text, and click the nearest clickable
 * ancestor, sleeping past the app's double-tap guard.
 */
package com.ixratia.app.module.tabFound;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.ixratia.app.R;
import com.ixratia.app.ServerTest;
import com.ixratia.app.base.ContainerToolbarActivity;
import com.ixratia.app.module.tabFound.laokr.LaoKrListFragment;
import com.ixratia.app.module.tabFound.weekHot.WeekHotActivity;
import com.ixratia.app.ui.MainActivity;
import com.ixratia.app.module.detail.column.ColumnHomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Discover tab (MainActivity tab 2): the server's blocks, the top entries open their screens. */
public class FoundFragment2Test extends ServerTest {

    /**
     * A known block title showing up is used as the sign that the server's blocks have been bound.
     */
    private static View openDiscover() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_found_rl).performClick();
        View decor = tab(main, FoundFragment2.class).getView();
        waitFor("the discover blocks", () -> texts(decor).contains("2018 芯片专题"));
        return decor;
    }

    @Test
    public void discoverShowsTheBlocksAndTheTopEntriesOpenTheirScreens() throws Exception {
        View decor = openDiscover();
        assertTrue(texts(decor).containsAll(Arrays.asList("本周热门", "话题投票", "你会为无人便利店买单吗", "2018 芯片专题")));
        Application app = RuntimeEnvironment.getApplication();
        // Drops any intents already queued, so each getNextStartedActivity below returns only what
        // the taps start.
        shadowOf(app).clearNextStartedActivities();

        clickText(decor, "本周热门");
        assertEquals(WeekHotActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        clickText(decor, "话题投票");
        // The topic/vote entry opens the generic container activity, which names its fragment
        // class in the "fname" extra.
        Intent laokr = shadowOf(app).getNextStartedActivity();
        assertEquals(ContainerToolbarActivity.class.getName(), laokr.getComponent().getClassName());
        assertEquals(LaoKrListFragment.class.getName(), laokr.getStringExtra("fname"));

        RecyclerView list = decor.findViewById(R.id.recyclerView);
        // The hot columns sit at the end of the list; scrolling to the last position binds them,
        // so their texts enter the view tree.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor("the hot columns at the end", () -> texts(decor).containsAll(Arrays.asList("创业者开放日", "硬科技观察", "新消费")));
        clickText(decor, "新消费");
        Intent column = shadowOf(app).getNextStartedActivity();
        assertEquals(ColumnHomeActivity.class.getName(), column.getComponent().getClassName());
    }

    @Test
    public void nothingToDiscoverShowsTheEmptyPage() {
        // The rows are snapshotted before being removed so the finally block can put them back for
        // later tests.
        List<JsonObject> blocks = server.store.all("discover_blocks");
        List<JsonObject> columns = server.store.all("columns");
        server.store.remove("discover_blocks", b -> true);
        server.store.remove("columns", c -> true);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.main_tab_found_rl).performClick();
            View root = tab(main, FoundFragment2.class).getView();
            waitFor("the empty page", () -> texts(root).contains("暂无数据"));
        } finally {
            blocks.forEach(b -> server.store.add("discover_blocks", b));
            columns.forEach(c -> server.store.add("columns", c));
        }
    }

    /** The tab fragment of MainActivity that is a cls. */
    public static <T> T tab(MainActivity main, Class<T> cls) {
        // Returns the first fragment of the type and throws AssertionError if there is none, so a
        // missing tab fails the test.
        for (Object f : main.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError("no " + cls);
    }

    public static void clickText(View root, String text) throws InterruptedException {
        View v = findText(root, text);
        while (v != null && !v.hasOnClickListeners()) v = (View) v.getParent();
        if (v == null) throw new AssertionError("no clickable " + text);
        v.performClick();
        Thread.sleep(510); // the app ignores a second tap within 500 ms (MiscUtils.isFastDoubleClick, wall clock)
    }

    /**
     * Depth-first search in child order that returns the first TextView whose whole text equals
     * the given one; hidden views match as well.
     */
    public static View findText(View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = findText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
