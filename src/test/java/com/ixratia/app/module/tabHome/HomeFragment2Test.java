/*
 * Drives the Home tab of MainActivity under Robolectric against the test server's store. Each test
 * starts MainActivity, runs the InitService work it queued, and waits until the pager shows the
 * server's channels. The editor tests then click, send back keys and replay touch drags. They
 * compare the pager's page titles with the selected Feed rows stored under "defaultC", so both the
 * screen and storage must follow each edit. The static field main carries the activity from
 * syncedHome to the tests that dispatch keys, and the message tests find the message RedDotView by
 * walking the view tree and read its paint by reflection.
 */
package com.ixratia.app.module.tabHome;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.app.R;
import com.ixratia.app.ServerTest;
import com.ixratia.app.base.ContainerToolbarActivity;
import com.ixratia.app.entity.Feed;
import com.ixratia.app.module.tabHome.message.MessageFragment;
import com.ixratia.app.service.InitService;
import com.ixratia.app.ui.MainActivity;
import com.ixratia.app.ui.widget.RedDotView;
import com.ixratia.app.login.ui.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Home tab: the channel pager InitService fills, the channel editor, and the message icon with its red dot. */
public class HomeFragment2Test extends ServerTest {

    /**
     * Robolectric's application; its shadow records the services and activities the app starts,
     * which the helpers below read back.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the InitService work the app started with the given action (the service is an IntentService). */
    static void runInitService(String action) {
        // Drains the whole queue of started services: an intent with another action is consumed
        // and dropped, so a later call will not see it. A matching intent's handleIntent runs here
        // on the test thread. For example, with a feed and a message intent queued and action
        // "com.ixratia.app.message", only the second runs and the queue ends empty.
        Intent i;
        while ((i = shadowOf(app()).getNextStartedService()) != null) {
            if (action.equals(i.getAction())) Robolectric.buildIntentService(InitService.class, i).create().handleIntent();
        }
    }

    private static MainActivity startMain() {
        // setup() takes the activity through create, start, resume and visible, so the tab's views
        // exist when this returns.
        return Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup().get();
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs the tasks due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static List<String> selectedNames() {
        List<String> names = new ArrayList<>();
        // Reads the stored Feed rows of group "defaultC" in the order queryListDepart returns them
        // and keeps the selected ones' names, so a test can check that an edit reached storage and
        // not only the screen.
        for (Feed f : Feed.queryListDepart("defaultC")) if (f.selected) names.add(f.name);
        return names;
    }

    static List<String> tabs(View home) {
        // Titles come from the pager's adapter rather than the indicator views, so pages off
        // screen are counted too, in adapter order.
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) names.add(pager.getAdapter().getPageTitle(i).toString());
        return names;
    }

    /**
     * Looks only at the editor's laid-out children, each tagged with its Feed; a channel not found
     * fails the test with its name instead of returning null.
     */
    private static View channel(View home, String name) {
        ViewGroup menu = (ViewGroup) home.findViewById(R.id.recyclerView_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View v = menu.getChildAt(i);
            if (v.getTag() instanceof Feed && name.equals(((Feed) v.getTag()).name)) return v;
        }
        throw new AssertionError("no channel " + name + " in the editor");
    }

    /**
     * Set by each syncedHome call and read by the editor tests to dispatch back keys; being
     * static, it holds the activity from the latest syncedHome call.
     */
    private static MainActivity main;

    private static View syncedHome() {
        main = startMain();
        // The pager's root view is the window's root, so later lookups search the whole window and
        // not just the pager.
        View home = main.findViewById(R.id.viewPager).getRootView();
        // Runs the feed sync, then waits for "创投", taken here as the sign that the server's
        // channel list has reached the pager.
        runInitService("com.ixratia.app.feed");
        waitFor("the server's channels", () -> tabs(home).contains("创投"));
        return home;
    }

    @Test
    public void channelsFromTheServerFillThePagerOnRecommend() {
        View home = syncedHome();
        assertEquals(Arrays.asList("关注", "推荐", "快讯", "音频", "创投"), tabs(home));
        // Index 1 of the five titles, "推荐", is the page shown after the sync.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem());
        // The stored selection lists the same channels in the same order as the pager.
        assertEquals(Arrays.asList("关注", "推荐", "快讯", "音频", "创投"), selectedNames());
    }

    @Test
    public void channelsSyncWhenTheIndustryListFails() {
        JsonObject unreadable = new JsonObject();   // its name is no text: the industry list cannot be read
        unreadable.add("name", new JsonObject());
        unreadable.addProperty("type", "industry");
        server.store.add("feeds", unreadable);
        try {
            // The test has no assertion of its own: it rests on syncedHome's wait for "创投" despite
            // the bad entry.
            syncedHome();
        } finally {
            // Removes only entries whose name is a JSON object, so the store is back to its usual
            // feeds for later tests even when the sync fails.
            server.store.remove("feeds", f -> f.get("name").isJsonObject());
        }
    }

    @Test
    public void editorRemovesAndAddsChannelsAndThePagerFollows() {
        View home = syncedHome();
        home.findViewById(R.id.menu_channel).performClick();
        // Gives the editor 500 ms of looper time to open before its visibility is checked.
        idle(500);
        assertEquals(View.VISIBLE, home.findViewById(R.id.recyclerView_menu).getVisibility());

        // Switches the editor to edit mode, where the taps below remove or add channels.
        home.findViewById(R.id.tv_edit).performClick();
        channel(home, "推荐").performClick();   // the first two stay
        channel(home, "快讯").performClick();
        idle(100);
        // Only "快讯" is gone: the tap on "推荐" changed nothing, and the pager already has four pages
        // while the editor is still open.
        assertEquals(Arrays.asList("关注", "推荐", "音频", "创投"), tabs(home));
        channel(home, "快讯").performClick();   // added again: at the end
        idle(100);

        // A back key press, down then up, closes the editor instead of finishing the activity, as
        // isFinishing shows below.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(500);
        assertFalse(main.isFinishing());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.recyclerView_menu).getVisibility());
        // Once closed, the pager and the stored selection both end with "快讯", which the re-add
        // placed last.
        assertEquals(Arrays.asList("关注", "推荐", "音频", "创投", "快讯"), tabs(home));
        assertEquals(Arrays.asList("关注", "推荐", "音频", "创投", "快讯"), selectedNames());
    }

    /** A finger on the view's centre, held, then moved by (dx, dy) and lifted, in the grid's coordinates. */
    private static void drag(ViewGroup grid, View from, int dx, int dy) {
        // The centre of the view in the grid's coordinates, since getLeft and getTop of a direct
        // child are relative to its parent.
        float x = from.getLeft() + from.getWidth() / 2f, y = from.getTop() + from.getHeight() / 2f;
        // Every event of the gesture shares this down time.
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holds the finger for 1000 ms of looper time before moving, so work that waits on a held
        // press can run first.
        idle(1000);
        // Two moves to the same target point, 20 ms apart, then the lift there; each event carries
        // metaState 0.
        for (int step = 1; step <= 2; step++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
            idle(20);
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // Leaves 500 ms for the item to settle after the lift.
        idle(500);
    }

    @Test
    public void draggingAChannelAcrossARowKeepsTheEditorsOrder() {
        View home = syncedHome();
        home.findViewById(R.id.menu_channel).performClick();
        idle(500);
        home.findViewById(R.id.tv_edit).performClick();
        idle(100);
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.recyclerView_menu);
        View from = channel(home, "创投"), to = channel(home, "快讯");   // second row → first row, two places on
        // dx is the gap between the two items' left edges plus 2 px, so the finger lands just past
        // the target's left edge. For example, with "创投" at left 0 and "快讯" at left 300, dx is
        // 302, and dy moves the finger up one row.
        drag(grid, from, to.getLeft() - from.getLeft() + 2, to.getTop() - from.getTop());

        List<String> shown = new ArrayList<>();
        // Reads the editor's order from the view holders at the first five adapter positions,
        // whose item views carry their Feed as tag.
        for (int i = 0; i < 5; i++) shown.add(((Feed) grid.findViewHolderForAdapterPosition(i).itemView.getTag()).name);
        // After the sync the order ended "快讯", "音频", "创投"; now "创投" sits at index 2 and "快讯" and
        // "音频" each move down one.
        assertEquals(Arrays.asList("关注", "推荐", "创投", "快讯", "音频"), shown);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));   // closes the editor
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(500);
        assertEquals(View.INVISIBLE, grid.getVisibility());
        // After closing, the pager titles and the stored selection take the order the editor
        // showed.
        assertEquals(shown, tabs(home));
        assertEquals(shown, selectedNames());
    }

    @Test
    public void unreadMessagesShowTheRedDotAndReadingClearsIt() throws Exception {
        // Signs in as an account the test server holds unread messages for; the dot below depends
        // on it.
        signIn("13800138000", "kr123456");
        MainActivity main = startMain();
        // Runs the message sync that the dot waits on.
        runInitService("com.ixratia.app.message");
        View root = main.findViewById(R.id.message).getRootView();
        // messageDot can be null until the dot's view is in the tree, hence both checks.
        waitFor("the red dot", () -> messageDot(root) != null && drawn(messageDot(root)));
        RedDotView dot = messageDot(root);

        main.findViewById(R.id.message).performClick();
        idle(0);
        Intent open = shadowOf(app()).getNextStartedActivity();
        assertEquals(MessageFragment.class.getName(), open.getStringExtra("fname"));
        // The dot stops painting as soon as the icon is tapped, before the message list has
        // loaded.
        assertFalse(drawn(dot));
        // Robolectric only records the started intent, so the test builds the container activity
        // from it.
        ContainerToolbarActivity list = Robolectric.buildActivity(ContainerToolbarActivity.class, open).setup().get();
        View content = list.getWindow().getDecorView();
        waitFor("the messages", () -> texts(content).contains("写得很好，期待后续"));
        assertTrue(texts(content).contains("周启明 赞了你"));

        MainActivity again = startMain(); // Home again: the server counts no unread message now
        // Reruns the message sync for the new activity; after 100 ms of looper time its dot must
        // not paint.
        runInitService("com.ixratia.app.message");
        idle(100);
        assertFalse(drawn(messageDot(again.findViewById(R.id.message).getRootView())));
    }

    @Test
    public void messagesAskAGuestToSignIn() {
        MainActivity main = startMain();
        // Waits for a Home feed headline so the screen is loaded before the tap.
        waitFor("Home's feed", () -> texts(main.getWindow().getDecorView()).contains("芯片行业迎来新一轮扩产潮"));
        main.findViewById(R.id.message).performClick();
        idle(0);
        // A guest's tap starts LoginActivity rather than the message list.
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    private static RedDotView messageDot(View v) {
        // Depth-first search for the first RedDotView whose id is not R.id.redDot, so a dot with
        // that id elsewhere in the window is skipped; returns null if none is found.
        if (v instanceof RedDotView && v.getId() != R.id.redDot) return (RedDotView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RedDotView found = messageDot(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Whether the dot paints its colour (show(false) paints nothing). */
    private static boolean drawn(RedDotView dot) {
        try {
            // Reads the private field "paint" by reflection; colour 0, fully transparent, counts
            // as not drawn, and a missing field fails the test with an AssertionError.
            java.lang.reflect.Field paint = RedDotView.class.getDeclaredField("paint");
            paint.setAccessible(true);
            return ((android.graphics.Paint) paint.get(dot)).getColor() != 0;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
