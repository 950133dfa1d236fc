/*
 * Drives SubscribeHomeActivity against the audio server data. It covers the audio list's order
 * toggle, the play hand-off to KRAudioActivity and the empty state. Each test opens the course
 * through open(), which replays the intent that the real start method fires.
 */
package com.ixratia.app.module.tabSubscribe.home;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.data.AppPreferences.AudioSettings;
import com.ixratia.app.player.AudioPlayManager;
import com.ixratia.app.player.AudioServerTest;
import com.ixratia.app.player.KRAudioActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A subscribed course's home: its title and its audios (SubscribeAudioFragment). */
public class SubscribeHomeActivityTest extends AudioServerTest {

    /**
     * The start call goes through the application, so the shadow records the intent instead of
     * launching it. Building from that same intent keeps the extras identical to the real entry.
     */
    private View open(String goodsId) {
        SubscribeHomeActivity.start(app, goodsId);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(SubscribeHomeActivity.class, intent).setup().get().getWindow().getDecorView();
    }

    @Test
    public void showsTheCoursesAudiosNewestFirstAndTheOrderButtonTurnsThem() {
        // Course 8602 owns the two chip lectures; the 创投 lecture belongs to another course, so it
        // must not appear here.
        View root = open("8602");
        waitFor("the audios", () -> texts(root).contains("芯片第二讲：设计与制造"));
        List<String> texts = texts(root);
        assertTrue(texts.toString(), texts.indexOf("芯片第二讲：设计与制造") < texts.indexOf("芯片第一讲：摩尔定律"));
        assertTrue(texts.toString(), !texts.contains("创投第一讲：钱从哪里来"));

        TextView order = root.findViewById(R.id.order);
        // Clicking order flips the list; the wait holds until the first lecture comes before the
        // second, and the button then reads 正序.
        order.performClick();
        waitFor("the oldest first", () -> texts(root).indexOf("芯片第一讲：摩尔定律") >= 0
                && texts(root).indexOf("芯片第一讲：摩尔定律") < texts(root).indexOf("芯片第二讲：设计与制造"));
        assertEquals("正序", ((TextView) root.findViewById(R.id.order)).getText().toString());
    }

    /** Without auto-play a tapped audio plays once its page has loaded; the next audio's page leaves the player be. */
    @Test
    public void aTappedAudioPlaysWhenItsPageLoadsAndTheNextOneStays() throws Exception {
        // With auto-play off, any playback seen below can only come from the tap.
        AudioSettings.setEnableAudioAutoPlay(false);
        View root = open("8602");
        waitFor("the audios", () -> root.findViewById(R.id.item) != null);
        tap(root.findViewById(R.id.item)); // the newest, 芯片第二讲 (8812)
        // The tap only records a start of KRAudioActivity; building it from the captured intent is
        // what loads the page that starts audio 8812.
        KRAudioActivity page = Robolectric.buildActivity(KRAudioActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor("the tapped audio playing", () -> AudioPlayManager.getAudioId() == 8812 && AudioPlayManager.isPlaying());
        AudioPlayManager.next();
        waitFor("the next audio's page", () -> texts(page.getWindow().getDecorView()).contains("03-04"));
        // The one-second wall-clock wait gives any late callback from the new page time to switch
        // audio before checking that the player stayed on 8811.
        long settled = System.currentTimeMillis() + 1000;
        waitFor("the player settled", () -> System.currentTimeMillis() > settled);
        assertEquals(8811, AudioPlayManager.getAudioId());
    }

    @Test
    public void aCourseWithoutAudiosShowsTheEmptyText() {
        // Course 8603 has no audios in the store.
        View root = open("8603");
        waitFor("the empty text", () -> texts(root).contains("还没有音频"));
    }
}
