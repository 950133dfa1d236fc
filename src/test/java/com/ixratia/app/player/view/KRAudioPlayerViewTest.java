/*
 * Drives the KRAudioPlayerView on the now-playing screen. Durations for two seed audios are
 * injected so the time labels have known values. Then play, next and prev are tapped, and each
 * result is checked against AudioPlayManager and the buttons' enabled and activated states.
 */
package com.ixratia.app.player.view;

import android.media.MediaMetadataRetriever;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.player.AudioPlayManager;
import com.ixratia.app.player.AudioServerTest;
import com.ixratia.app.player.KRAudioActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The full player's controls on the now-playing screen. */
public class KRAudioPlayerViewTest extends AudioServerTest {

    @Test
    public void controlsPlayPauseSkipAndShowTheTimes() throws Exception {
        // 612000 ms shows as 10:12 (612 s is 10 min 12 s) and 540000 ms as 09:00, so the duration
        // label is minutes and seconds, each padded to two digits.
        for (String id : new String[]{"7001", "7002"}) {
            String url = server.store.find("audios", "id", id).get("url").getAsString();
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(url, new HashMap<>()),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, id.equals("7001") ? "612000" : "540000");
        }
        // The queue is set first, then the screen is opened for 7001 through start and built from
        // the queued intent.
        AudioPlayManager.openAudioList(seedAudios("7001", "7002"));
        KRAudioActivity.start(app, KRAudioActivity.FROM_DEFAULT, 7001, null);
        KRAudioActivity activity = Robolectric.buildActivity(KRAudioActivity.class,
                org.robolectric.Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
        KRAudioPlayerView player = (KRAudioPlayerView) activity.findViewById(R.id.player_view);
        waitFor("the duration", () -> text(player, R.id.duration).equals("10:12"));
        assertEquals("00:00", text(player, R.id.elapsed_time));
        // On the first of two audios prev is disabled and next is enabled; after a next tap the
        // two states swap.
        assertFalse(player.findViewById(R.id.prev).isEnabled());
        assertTrue(player.findViewById(R.id.next).isEnabled());
        assertTrue(player.findViewById(R.id.play).isActivated());

        tap(player.findViewById(R.id.play));
        waitFor("paused", () -> !player.findViewById(R.id.play).isActivated());
        assertFalse(AudioPlayManager.isPlaying());

        tap(player.findViewById(R.id.next));
        assertEquals(7002, AudioPlayManager.getAudioId());
        waitFor("the next audio's times", () -> text(player, R.id.duration).equals("09:00")
                && player.findViewById(R.id.prev).isEnabled() && !player.findViewById(R.id.next).isEnabled());
        tap(player.findViewById(R.id.prev));
        assertEquals(7001, AudioPlayManager.getAudioId());
    }

    private static String text(KRAudioPlayerView v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
