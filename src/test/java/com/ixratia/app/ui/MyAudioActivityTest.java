/*
 * Runs DownloadService by hand against the AudioServerTest fixture, then checks MyAudioActivity's
 * downloaded and downloading tabs. The download helper asks for the download the way the player
 * screen does and skips InitService intents queued ahead of the download. It starts the service
 * and polls the audio's database row until it holds one of the two end statuses. The tests compare
 * the stored file with the server's base64 copy and check list text, deletion and playback from
 * the local path. One test writes a row straight into DatabaseManager to set up an interrupted
 * download.
 */
package com.ixratia.app.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayer;
import com.ixratia.app.R;
import com.ixratia.app.entity.AudioInfo;
import com.ixratia.app.player.AudioPlayManager;
import com.ixratia.app.player.AudioServerTest;
import com.ixratia.app.player.KRAudioActivity;
import com.ixratia.app.player.model.Audio;
import com.ixratia.app.service.DownloadService;
import com.ixratia.app.service.InitService;
import com.ixratia.app.ui.base.BaseActivity;
import com.ixratia.app.ui.dialog.KrDialog;
import com.ixratia.app.ui.fragment.AudioDownloadedFragment;
import com.ixratia.app.ui.fragment.AudioDownloadingFragment;
import com.ixratia.data.db.DatabaseManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Downloads: DownloadService fetches the audio from the server into the app's files; MyAudioActivity lists them. */
public class MyAudioActivityTest extends AudioServerTest {

    /** Asks for the download as the player screen does, and lets the phone run the service it starts. */
    private AudioInfo download(Audio audio) {
        AudioPlayManager.downloadAudio(app, false, audio);
        // Robolectric records each started service in order, and every call here takes the next
        // recorded one.
        Intent intent = shadowOf(app).getNextStartedService();
        while (InitService.class.getName().equals(intent.getComponent().getClassName())) { // the app's start-up sync
            intent = shadowOf(app).getNextStartedService();
        }
        assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not run the service by itself, so it is created and given one start
        // command with flags 0 and start id 1.
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        // The audio id is a long, but the row query takes an int.
        int id = (int) audio.getId();
        waitFor("the download ended", () -> {
            AudioInfo row = DatabaseManager.INSTANCE.getQueryById(AudioInfo.class, id);
            // 105 is the status the successful download ends with here and 108 the status the
            // unreachable server ends with; polling stops at either.
            return row.getStatus() == 105 || row.getStatus() == 108;
        });
        return DatabaseManager.INSTANCE.getQueryById(AudioInfo.class, id);
    }

    /** Opens the screen as the "我的" tab does. */
    private MyAudioActivity open() {
        BaseActivity.startIntent(app, MyAudioActivity.class);
        // The screen is built from the intent the app's own start helper recorded.
        return Robolectric.buildActivity(MyAudioActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static <T extends Fragment> T tab(MyAudioActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        // The error carries the fragment's simple name, so a missing tab is named in the failure.
        throw new AssertionError(type.getSimpleName());
    }

    @Test
    public void downloadedAudioIsListedAndPlaysFromItsFile() throws Exception {
        AudioInfo row = download(seedAudios("7001").get(0));
        assertEquals(105, row.getStatus());
        File file = new File(row.getFilePath());
        // The file is written under the app's external files directory.
        assertTrue(file.getPath().startsWith(app.getExternalFilesDir(null).getPath()));
        byte[] served = Base64.getDecoder().decode(server.store.find("audio_files", "audio_id", "7001").get("base64").getAsString());
        // The downloaded bytes must match exactly what the server holds for audio 7001.
        assertArrayEquals(served, Files.readAllBytes(file.toPath()));
        AudioPlayManager.downloadAudio(app, false, seedAudios("7001").get(0));
        assertEquals("下载完成", toast());
        // Asking again for a finished audio only shows the done toast and starts no service.
        assertEquals(null, shadowOf(app).getNextStartedService());

        MyAudioActivity activity = open();
        View downloaded = tab(activity, AudioDownloadedFragment.class).getView();
        assertTrue(texts(downloaded).contains("科技早知道：芯片的周期"));
        assertTrue(texts(tab(activity, AudioDownloadingFragment.class).getView()).contains("没有正在下载的音频"));

        tap(downloaded.findViewById(R.id.layout_audio));
        // Tapping the row opens the player screen.
        assertEquals(KRAudioActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        waitFor("playing the file", () -> AudioPlayManager.playbackState() == ExoPlayer.STATE_READY && AudioPlayManager.isPlaying());
        // Playback uses the local file path as its URL, not the server address.
        assertEquals(file.getPath(), AudioPlayManager.getCurrentAudio().getUrl());
    }

    @Test
    public void deletingRemovesTheFileAndTheRow() throws Exception {
        File file = new File(download(seedAudios("7002").get(0)).getFilePath());
        MyAudioActivity activity = open();
        View downloaded = tab(activity, AudioDownloadedFragment.class).getView();
        tap(downloaded.findViewById(R.id.iv_delete));
        KrDialog dialog = null;
        // The last attached KrDialog in the manager is taken as the confirmation dialog.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof KrDialog) dialog = (KrDialog) f;
        }
        assertTrue(texts(dialog.getDialog().getWindow().getDecorView()).contains("确定删除这个音频吗？"));
        dialog.getDialog().findViewById(R.id.bt_confirm).performClick();
        // The file and the row are already gone right after the click returns, with no wait in
        // between.
        assertFalse(file.exists());
        assertEquals(null, DatabaseManager.INSTANCE.getQueryById(AudioInfo.class, 7002));
        // The downloaded tab now shows its empty message.
        assertTrue(texts(downloaded).contains("还没有下载过音频"));
    }

    @Test
    public void interruptedDownloadIsListedAsPaused() {
        AudioInfo row = new AudioInfo(7002, server.baseUrl() + "media/audio/7002.mp3", "科技早知道：电动车的电池", null, 540, 4320000, 1);
        // Status 104 with progress 40 is written directly, with no download run, to stand for an
        // interrupted download.
        row.setStatus(104);
        row.setProgress(40);
        DatabaseManager.INSTANCE.save(Collections.singletonList(row));

        MyAudioActivity activity = open();
        View downloading = tab(activity, AudioDownloadingFragment.class).getView();
        List<String> texts = texts(downloading);
        // The downloading tab lists the title and "40%", and the message includes the collected
        // texts if the check fails.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("科技早知道：电动车的电池", "40%")));
        // The pause control is not activated for this row.
        assertFalse(downloading.findViewById(R.id.tv_pause).isActivated());
        assertTrue(texts(tab(activity, AudioDownloadedFragment.class).getView()).contains("还没有下载过音频"));
    }

    @Test
    public void unreachableServerFailsAndKeepsNothing() {
        Audio audio = seedAudios("7003").get(0);
        audio.setUrl("http://127.0.0.1:1/media/audio/7003.mp3");
        AudioInfo row = download(audio);
        assertEquals(108, row.getStatus());
        // No partial file named after the audio is left in the external "audio" directory.
        assertFalse(new File(app.getExternalFilesDir("audio"), "7003.mp3").exists());
    }
}
