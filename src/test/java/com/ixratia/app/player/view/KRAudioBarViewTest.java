/*
 * Checks MainActivity's mini player bar, found by R.id.audio_bar. It stays gone while nothing is
 * queued. Once audios play, it shows the title, reflects the play state through the activated
 * flag, opens the full player on a title tap, and its close button clears the player entirely.
 * MainActivity is built from the package's launch intent, as on a real start.
 */
package com.ixratia.app.player.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.player.AudioPlayManager;
import com.ixratia.app.player.AudioServerTest;
import com.ixratia.app.player.KRAudioActivity;
import com.ixratia.app.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mini player bar of MainActivity. */
public class KRAudioBarViewTest extends AudioServerTest {

    private MainActivity main() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    @Test
    public void barShowsThePlayingAudioAndControlsIt() throws Exception {
        MainActivity main = main();
        KRAudioBarView bar = (KRAudioBarView) main.findViewById(R.id.audio_bar);
        // Index 1 makes 7002 the playing audio, so the title text and the opened player's
        // EXTRA_AUDIO_ID must both match it.
        AudioPlayManager.openAudioList(seedAudios("7001", "7002"), 1);
        waitFor("the bar shown", () -> bar.getVisibility() == View.VISIBLE && AudioPlayManager.isPlaying()
                && ((TextView) bar.findViewById(R.id.audio_bar_title)).getText().toString().equals("正在播放：科技早知道：电动车的电池"));
        assertTrue(bar.findViewById(R.id.playback).isActivated());

        // The pause is checked without waiting, because tap idles the main looper after the click
        // and that is enough for both isPlaying and the activated flag.
        tap(bar.findViewById(R.id.audio_bar_playback));
        assertFalse(AudioPlayManager.isPlaying());
        assertFalse(bar.findViewById(R.id.playback).isActivated());

        tap(bar.findViewById(R.id.audio_bar_title));
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(KRAudioActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(7002, player.getLongExtra(KRAudioActivity.EXTRA_AUDIO_ID, -1));

        // Close hides the bar and leaves AudioPlayManager with no current audio.
        tap(bar.findViewById(R.id.audio_bar_close));
        assertEquals(View.GONE, bar.getVisibility());
        assertNull(AudioPlayManager.getCurrentAudio());
    }

    @Test
    public void barStaysHiddenWithNothingPlaying() {
        MainActivity main = main();
        // playbackState is -1 until the service connects, so waiting for any other value gives the
        // bar a chance to react before it is checked to be gone.
        waitFor("the player service connected", () -> AudioPlayManager.playbackState() != -1);
        assertEquals(View.GONE, main.findViewById(R.id.audio_bar).getVisibility());
    }
}
