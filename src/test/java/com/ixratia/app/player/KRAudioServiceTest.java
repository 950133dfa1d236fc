/*
 * Exercises KRAudioService only through AudioPlayManager's static API, the way the screens do.
 * Each test queues seed audios and waits until ExoPlayer reports STATE_READY while playing, then
 * checks one area: queue navigation, saved positions per audio, automatic advance, audio-focus
 * handling, the foreground notification or the error broadcast. Durations are injected through
 * ShadowMediaMetadataRetriever, keyed by each audio's URL, and main-looper time is advanced by
 * hand to make an audio end. The base class binds the real service instance and joins its player
 * thread after each test.
 */
package com.ixratia.app.player;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.exoplayer2.ExoPlayer;
import com.ixratia.app.R;
import com.ixratia.app.data.AppPreferences;
import com.ixratia.app.player.model.Audio;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The playback service driven through AudioPlayManager, as the app's screens drive it. */
public class KRAudioServiceTest extends AudioServerTest {

    /**
     * Both conditions are awaited so that later position and state checks see prepared media.
     * index chooses which of ids plays first.
     */
    private void openAndPlay(int index, String... ids) {
        AudioPlayManager.openAudioList(seedAudios(ids), index);
        waitFor("the audio ready and playing", () -> AudioPlayManager.isPlaying()
                && AudioPlayManager.playbackState() == ExoPlayer.STATE_READY);
    }

    @Test
    public void playlistPlaysPausesAndSkips() {
        openAndPlay(0, "7001", "7002", "7003");
        assertEquals(7001, AudioPlayManager.getAudioId());
        assertEquals(3, AudioPlayManager.getAudioList().size());
        // At index 0 there is no previous audio but there is a next one. Calling next past the
        // last audio stays on 7003, and previous from there keeps playing.
        assertFalse(AudioPlayManager.enablePrevious());
        assertTrue(AudioPlayManager.enableNext());

        AudioPlayManager.playOrPause();
        assertFalse(AudioPlayManager.isPlaying());
        AudioPlayManager.playOrPause();
        assertTrue(AudioPlayManager.isPlaying());

        AudioPlayManager.next();
        AudioPlayManager.next();
        assertEquals(7003, AudioPlayManager.getAudioId());
        assertFalse(AudioPlayManager.enableNext());
        AudioPlayManager.next();
        assertEquals(7003, AudioPlayManager.getAudioId());
        AudioPlayManager.previous();
        assertEquals(7002, AudioPlayManager.getAudioId());
        assertTrue(AudioPlayManager.isPlaying());
    }

    @Test
    public void positionIsKeptPerAudioAndResumed() {
        openAndPlay(0, "7001", "7002");
        // After the seek and a pause, 30000 ms is stored under id 7001. Moving to 7002 starts that
        // audio at 0, and coming back to 7001 resumes at the stored 30000 ms once it is ready
        // again.
        AudioPlayManager.seek(30000);
        assertEquals(30000, AudioPlayManager.position());
        AudioPlayManager.playOrPause();
        assertEquals(30000, AppPreferences.AudioSettings.getPosition(7001));

        AudioPlayManager.next();
        waitFor("7002 playing", () -> AudioPlayManager.playbackState() == ExoPlayer.STATE_READY);
        assertEquals(7002, AudioPlayManager.getAudioId());
        assertEquals(0, AudioPlayManager.position());
        AudioPlayManager.playOrPause();

        AudioPlayManager.previous();
        assertEquals(7001, AudioPlayManager.getAudioId());
        waitFor("7001 ready again", () -> AudioPlayManager.playbackState() == ExoPlayer.STATE_READY);
        assertEquals(30000, AudioPlayManager.position());
    }

    @Test
    public void endOfAnAudioPlaysTheNextAndTheListStopsAtItsEnd() {
        // Each audio gets a 2000 ms duration keyed by its URL, so advancing the main looper by
        // 2100 ms runs past the end. The first end moves on to 7002 and keeps playing; the end of
        // the last audio stops playback and leaves the position at 0.
        for (Audio audio : seedAudios("7001", "7002")) {
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(audio.getUrl(), new HashMap<>()),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        }
        openAndPlay(0, "7001", "7002");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        waitFor("the next audio playing", () -> AudioPlayManager.getAudioId() == 7002
                && AudioPlayManager.playbackState() == ExoPlayer.STATE_READY);
        assertTrue(AudioPlayManager.isPlaying());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        waitFor("stopped at the start of the last", () -> !AudioPlayManager.isPlaying());
        assertEquals(7002, AudioPlayManager.getAudioId());
        assertEquals(0, AudioPlayManager.position());
    }

    @Test
    public void passingFocusLossPausesUntilRegainedALastingOneDoesNot() throws Exception {
        openAndPlay(0, "7001");
        // The listener is the one from the last focus request the service made on the shadow
        // AudioManager, and focus changes are fed to it directly.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE))
                .getLastAudioFocusRequest().listener;
        // A transient loss pauses and a later gain resumes. A lasting loss also pauses, but a gain
        // after it does not resume.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        waitFor("paused by the call", () -> !AudioPlayManager.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        waitFor("playing again", AudioPlayManager::isPlaying);

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        waitFor("paused for good", () -> !AudioPlayManager.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        // Nothing changes after the last gain, so waiting cannot show that the gain was handled.
        // Instead the service's handler looper is idled, and only then is playback asserted to be
        // still paused.
        Field handler = KRAudioService.class.getDeclaredField("handler");
        handler.setAccessible(true);
        shadowOf(((Handler) handler.get(service)).getLooper()).idle(); // the service's thread has handled the gain
        assertFalse(AudioPlayManager.isPlaying());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the default picture is decoded for real
    public void notificationShowsTheAudioAndOpensThePlayer() {
        // Index 1 plays 7002, whose title and id the notification must carry. Its content view is
        // inflated against the app so the texts and the icon can be read.
        openAndPlay(1, "7001", "7002");
        waitFor("the playing notification", () -> shadowOf(service).getLastForegroundNotification() != null);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        View shown = notification.contentView.apply(app, null);
        assertTrue(texts(shown).contains("科技早知道：电动车的电池"));
        // the audio has no cover: the notification shows the default picture, decoded as a bitmap
        assertNotNull(((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) shown.findViewById(R.id.icon))
                .getDrawable()).getBitmap());

        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(KRAudioActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(7002, open.getLongExtra(KRAudioActivity.EXTRA_AUDIO_ID, -1));

        // its play/pause button pauses; closing the player (reset) removes the notification
        service.onStartCommand(new Intent(KRAudioService.ACTION_PLAY_PAUSE), 0, 2);
        assertFalse(AudioPlayManager.isPlaying());
        AudioPlayManager.reset(true);
        assertNull(AudioPlayManager.getCurrentAudio());
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void missingLocalFileIsReportedAndStops() {
        // The URL points at a file under the app's files dir that the test never creates. The main
        // looper is idled and then advanced 300 ms before waiting for the ACTION_ERROR broadcast
        // and its message extra.
        Audio gone = seedAudios("7001").get(0);
        gone.setUrl(app.getFilesDir() + "/audio/7001.mp3");
        AudioPlayManager.openAudioList(Collections.singletonList(gone));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor("the error broadcast", () -> error() != null);
        assertFalse(AudioPlayManager.isPlaying());
        assertEquals("音频文件不存在，请重新下载", error().getStringExtra(KRAudioService.EXTRA_ERROR_MESSAGE));
    }

    /**
     * Returns the first broadcast the app sent with ACTION_ERROR, or null while none has been
     * sent.
     */
    private Intent error() {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> KRAudioService.ACTION_ERROR.equals(i.getAction())).findFirst().orElse(null);
    }
}
