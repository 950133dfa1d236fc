/*
 * Drives MainActivity's Subscribe tab against the AudioServerTest fake server. openSubscribe taps
 * the tab, finds SubscribeHomeFragment through FoundFragment2Test.tab and waits for the free
 * course, so every test starts with the top section loaded. Paid courses lie further down the
 * RecyclerView and are only bound after scrolling, so the test scrolls, waits, and then scans the
 * attached children. signOut runs after each test because signIn changes the shared UserManager
 * singleton.
 */
package com.ixratia.app.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.ixratia.app.R;
import com.ixratia.app.entity.Goods;
import com.ixratia.app.entity.detail.AudioDetail;
import com.ixratia.app.module.detail.kkcolumn.KaikeColumnActivity;
import com.ixratia.app.module.tabSubscribe.home.SubscribeHomeActivity;
import com.ixratia.app.module.tabSubscribe.subscribeAlready.SubscribedAlreadyFragment;
import com.ixratia.app.player.AudioPlayManager;
import com.ixratia.app.player.AudioServerTest;
import com.ixratia.app.ui.MainActivity;
import com.ixratia.app.utils.AccountManager.UserManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

import static com.ixratia.app.module.tabFound.FoundFragment2Test.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Subscribe tab (MainActivity tab 1): free courses with their audios, the signed-in user's courses, paid courses. */
public class SubscribeHomeFragmentTest extends AudioServerTest {

    @After
    public void signOut() {
        UserManager.getInstance().exit();
    }

    private static View openSubscribe() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_subscribe_rl).performClick();
        View root = tab(main, SubscribeHomeFragment.class).getView();
        // The free course comes from the server, so the root is returned only once its title has
        // shown.
        waitFor("the free course", () -> texts(root).contains("十分钟读懂创投"));
        return root;
    }

    @Test
    public void signedInShowsFreeAudiosMyCoursesAndPaidCourses() throws Exception {
        signIn("13800138000", "kr123456");
        View root = openSubscribe();
        List<String> texts = texts(root);
        // The message prints every text on screen, so a failure shows what was there instead.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("免费试听", "创投第一讲：钱从哪里来", "已订阅", "芯片产业二十讲")));
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // texts() sees only attached rows, so the list scrolls to its last item to bind the
        // paid-course section.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor("the paid courses", () -> texts(root).contains("消费品牌方法论"));
        // a paid course the user bought opens its audios, another one its sales page
        assertEquals(SubscribeHomeActivity.class.getName(), openPaidCourse(list, "8602"));
        assertEquals(KaikeColumnActivity.class.getName(), openPaidCourse(list, "8603"));

        // Scrolling back reattaches the top rows; the wait ensures the tagged view exists before
        // findViewWithTag looks it up.
        list.scrollToPosition(0);
        waitFor("the top again", () -> texts(root).contains("已订阅"));
        // The pause keeps this tap outside the 500 ms window in which a second tap is ignored.
        Thread.sleep(510);
        View more = root.findViewWithTag("已订阅");
        more.performClick();
        Intent already = shadowOf(app).getNextStartedActivity();
        // The Intent opens the subscribed-courses list by naming SubscribedAlreadyFragment in its
        // "fname" extra.
        assertEquals(SubscribedAlreadyFragment.class.getName(), already.getStringExtra("fname"));
    }

    /**
     * Only currently attached children are scanned, so the course row must be on screen. A row
     * matches by its subscribe_column id and its Goods tag id. If no row matches, an
     * AssertionError is thrown, for instance when the row has scrolled off.
     */
    private String openPaidCourse(RecyclerView list, String goodsId) throws InterruptedException {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The Goods id is turned into a String so it compares with the given text id.
            if (row.getId() == R.id.subscribe_column && goodsId.equals(String.valueOf(((Goods) row.getTag()).getId()))) {
                row.performClick();
                Thread.sleep(510); // the app ignores a second tap within 500 ms
                return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
            }
        }
        throw new AssertionError("no paid course " + goodsId);
    }

    @Test
    public void signedOutHasNoSubscribedSectionAndAFreeAudioPlays() throws Exception {
        // No signIn here, so the tab loads signed out and has no subscribed section.
        View root = openSubscribe();
        assertFalse(texts(root).contains("已订阅"));
        View audio = root.findViewById(R.id.kr_free_audio);
        tap(audio);
        // The audio id is read from the view's tag, and the wait compares it as text with
        // AudioPlayManager's id. The wait passes only when that audio is both current and playing.
        String id = ((AudioDetail) audio.getTag()).getId();
        waitFor("the audio playing", () -> String.valueOf(AudioPlayManager.getAudioId()).equals(id) && AudioPlayManager.isPlaying());
    }

    /** A banner or a WeChat-column answer the app cannot read counts as none: the courses still show. */
    @Test
    public void unreadableBannerAndColumnAnswersLeaveTheCourses() {
        // The banner's title is an object where text is expected, so the app can't read the entry.
        JsonObject banner = new JsonObject();
        banner.addProperty("place", "kr_subscribe_header_app");
        banner.add("title", new JsonObject());
        banner.addProperty("order", 1);
        server.store.add("focus_heads", banner);
        // is_show becomes an object instead of a boolean, giving the app an unreadable
        // WeChat-column answer.
        server.store.object("wechat_column").add("is_show", new JsonObject());
        // finally restores the shared store even if the wait fails, so later tests see the usual
        // banner and column data.
        try {
            // Passing means openSubscribe's wait for the free course succeeded despite both bad
            // answers.
            openSubscribe();
        } finally {
            // Removal matches by identity, so only the banner added above goes.
            server.store.remove("focus_heads", f -> f == banner);
            server.store.object("wechat_column").addProperty("is_show", true);
        }
    }
}
