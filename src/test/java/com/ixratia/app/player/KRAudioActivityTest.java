/*
 * Drives the now-playing screen KRAudioActivity against the server: each test opens it through
 * KRAudioActivity.start, builds the activity from the intent that start queued, and waits until
 * the title shows the expected text. Taps go through the inherited tap helper, so debouncing does
 * not swallow them. Results are checked in three places: the views, AudioPlayManager's static
 * playback state, and the rows the server's store holds for user 2. The base class resets
 * AudioPlayManager and binds the service before each test, so every test starts with nothing
 * queued.
 */
package com.ixratia.app.player;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.entity.AudioInfo;
import com.ixratia.app.module.common.share.ShareHandlerActivity;
import com.ixratia.app.service.DownloadService;
import com.ixratia.app.base.ContainerToolbarActivity;
import com.ixratia.app.ui.dialog.KrDialog;
import com.ixratia.app.utils.AccountManager.UserManager;
import com.ixratia.data.db.DatabaseManager;
import com.ixratia.app.login.ui.LoginActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The now-playing screen: the audio's details from the server, its actions, the playlist and the download. */
public class KRAudioActivityTest extends AudioServerTest {

    /** Opens the screen by its start method, as the lists and links do, and waits for the details (or their failure). */
    private KRAudioActivity open(int from, long id, String shown) {
        // start only queues an intent on the shadow application, and the next line reads it back
        // with getNextStartedActivity. The activity does not exist until it is built from that
        // intent.
        KRAudioActivity.start(app, from, id, null);
        KRAudioActivity activity = Robolectric.buildActivity(KRAudioActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The details load asynchronously, so the title is the sign that they arrived. For an
        // audio the server does not know, the expected text is the queued audio's own title (see
        // unknownAudioShowsWhatIsPlaying).
        waitFor("the audio's details", () -> text(activity, R.id.title).equals(shown));
        return activity;
    }

    private static String text(KRAudioActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The main looper is idled first so that fragment transactions committed by a tap have run.
     * The method returns the first attached fragment of the type and fails the test if there is
     * none.
     */
    private static <T extends Fragment> T shown(KRAudioActivity activity, Class<T> type) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** What user 2 keeps on the server (a removed row stays, inactive). */
    private static List<com.google.gson.JsonObject> stored(String collection, String type) {
        // A row without an active field counts as active. A removed favourite stays in the store
        // with active false, so it drops out of the count; this is how the favourite test sees the
        // removal.
        return server.store.where(collection, o -> o.get("ftype").getAsString().equals(type)
                && o.get("user_id").getAsString().equals("2") && (!o.has("active") || o.get("active").getAsBoolean()));
    }

    @Test
    public void linkOpensTheDetailsAndPlaysTheAudio() {
        KRAudioActivity activity = open(KRAudioActivity.FROM_FOURTH, 7001, "科技早知道：芯片的周期");
        List<String> texts = texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("科技早知道 ·", "03-01", "+ 关注")));
        // Playback starts without any tap. Both the id and isPlaying are awaited, because the
        // service prepares the media on its own.
        waitFor("the audio playing", () -> AudioPlayManager.getAudioId() == 7001 && AudioPlayManager.isPlaying());
        assertEquals(server.baseUrl() + "media/audio/7001.mp3", AudioPlayManager.getCurrentAudio().getUrl());
    }

    @Test
    public void followAndFavouriteAreStoredAndShareAndCommentsOpen() throws Exception {
        KRAudioActivity activity = open(KRAudioActivity.FROM_FOURTH, 7002, "科技早知道：电动车的电池");
        signIn("13900139000", "author2018"); // after the page loaded: no follow-status answer can overtake the tap

        // The follow is stored as a column follow, and the expected fid 102 is the column the seed
        // gives audio 7002. The button changes its text only after the stored row exists.
        tap(activity.findViewById(R.id.follow));
        waitFor("the follow stored", () -> stored("follows", "column").size() == 1);
        assertEquals("102", stored("follows", "column").get(0).get("fid").getAsString());
        waitFor("the button followed", () -> text(activity, R.id.follow).equals("关注成功"));

        // A CopyOnWriteArrayList lets the listener add events while waitFor reads the list. Only
        // each event's media_event_value property is kept.
        List<String> clicks = new java.util.concurrent.CopyOnWriteArrayList<>();
        SensorsDataAPI.sharedInstance().addEventListener(new SAEventListener() {
            public void trackEvent(JSONObject e) { clicks.add(e.optJSONObject("properties").optString("media_event_value")); }
            public void login() { }
            public void logout() { }
            public void identify() { }
            public void resetAnonymousId() { }
        });
        // The toast is checked right after the tap, while the tracking event and the stored row
        // are awaited. The second tap on collect toggles the favourite off, which leaves the row
        // inactive rather than gone.
        tap(activity.findViewById(R.id.collect));
        assertEquals("收藏成功", toast());
        waitFor("the favourite click tracked", () -> clicks.contains("click_content_favourite"));
        waitFor("the favourite stored", () -> stored("favorites", "audio").size() == 1);
        assertEquals("7002", stored("favorites", "audio").get(0).get("fid").getAsString());
        tap(activity.findViewById(R.id.collect));
        waitFor("the favourite removed", () -> stored("favorites", "audio").isEmpty());

        // Share and comments do not open in place: each tap queues an activity intent, which is
        // read back in order. The comments intent goes to the generic ContainerToolbarActivity and
        // carries the audio id somewhere in its extras.
        tap(activity.findViewById(R.id.share));
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareHandlerActivity.class.getName(), share.getComponent().getClassName());

        tap(activity.findViewById(R.id.comment_detail));
        Intent comments = shadowOf(app).getNextStartedActivity();
        assertEquals(ContainerToolbarActivity.class.getName(), comments.getComponent().getClassName());
        assertTrue(comments.getExtras().toString().contains("7002"));
    }

    @Test
    public void followSignedOutAsksToSignIn() throws Exception {
        // Once signed out, the follow tap only opens LoginActivity, and the button keeps its
        // unfollowed text.
        UserManager.getInstance().exit();
        KRAudioActivity activity = open(KRAudioActivity.FROM_FOURTH, 7001, "科技早知道：芯片的周期");
        tap(activity.findViewById(R.id.follow));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("+ 关注", text(activity, R.id.follow));
    }

    @Test
    public void playlistDialogPlaysTheTappedAudio() throws Exception {
        // The three-audio queue is set on AudioPlayManager before the screen opens, and the
        // playlist dialog lists exactly those audios.
        AudioPlayManager.openAudioList(seedAudios("7001", "7002", "7003"));
        KRAudioActivity activity = open(KRAudioActivity.FROM_DEFAULT, 7001, "科技早知道：芯片的周期");
        tap(activity.findViewById(R.id.play_list));
        KRAudioListDialogFragment dialog = shown(activity, KRAudioListDialogFragment.class);
        RecyclerView list = (RecyclerView) dialog.getView().findViewById(R.id.audio_list);
        // The list is measured and laid out by hand at 720 by 1200, so that its adapter creates
        // rows to count and click. All three rows fit, and child 2 is the third audio, 7003.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1200);
        assertEquals(3, list.getChildCount());
        assertEquals("科技早知道：云计算的价格战", texts(list.getChildAt(2)).get(0));

        // The row click switches the manager's audio at once, so it is checked without waiting.
        // The screen's title and date follow asynchronously.
        list.getChildAt(2).performClick();
        assertEquals(7003, AudioPlayManager.getAudioId());
        waitFor("the screen showing it", () -> text(activity, R.id.title).equals("科技早知道：云计算的价格战")
                && text(activity, R.id.time).equals("03-03"));
    }

    @Test
    public void downloadOnMobileNetworkAsksFirstThenStarts() throws Exception {
        KRAudioActivity activity = open(KRAudioActivity.FROM_FOURTH, 7003, "科技早知道：云计算的价格战");
        waitFor("the audio playing", () -> AudioPlayManager.getAudioId() == 7003);
        // Storage is reported as mounted so the tap gets past the storage check that
        // downloadWithoutStorageIsRefused fails. The network here counts as mobile, so a confirm
        // dialog comes before any download.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tap(activity.findViewById(R.id.download));
        KrDialog dialog = shown(activity, KrDialog.class);
        assertTrue(texts(dialog.getDialog().getWindow().getDecorView()).contains("当前为移动网络，下载将消耗流量，是否继续？"));
        // peekNextStartedService inspects the queue without consuming it, so no DownloadService
        // start may be pending before the confirm.
        assertFalse(shadowOf(app).peekNextStartedService() != null
                && DownloadService.class.getName().equals(shadowOf(app).peekNextStartedService().getComponent().getClassName()));

        dialog.getDialog().findViewById(R.id.bt_confirm).performClick();
        Intent download = shadowOf(app).getNextStartedService();
        // Earlier service starts may sit ahead in the queue, so it is drained until it reaches
        // DownloadService's intent. That intent's url extra must be the audio's file URL, and the
        // confirmed download also writes an AudioInfo row with the title.
        while (download != null && !DownloadService.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(app).getNextStartedService();
        }
        assertEquals(server.baseUrl() + "media/audio/7003.mp3", download.getStringExtra("extra_url"));
        AudioInfo row = DatabaseManager.INSTANCE.getQueryById(AudioInfo.class, 7003);
        assertEquals("科技早知道：云计算的价格战", row.getAudioTitle());
    }

    @Test
    public void downloadWithoutStorageIsRefused() throws Exception {
        KRAudioActivity activity = open(KRAudioActivity.FROM_FOURTH, 7001, "科技早知道：芯片的周期");
        waitFor("the audio playing", () -> AudioPlayManager.getAudioId() == 7001);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        tap(activity.findViewById(R.id.download));
        // Without storage, the tap only shows a toast and stores no AudioInfo row for the audio.
        assertEquals("没有可用的存储卡", toast());
        assertEquals(null, DatabaseManager.INSTANCE.getQueryById(AudioInfo.class, 7001));
    }

    @Test
    public void unknownAudioShowsWhatIsPlaying() {
        // Id 7999 is unknown to the server and is queued with a title of its own, but with 7002's
        // seed URL. The screen then shows the queued audio's title, leaves the date empty and
        // hides the follow button.
        com.ixratia.app.player.model.Audio gone = seedAudios("7002").get(0);
        gone.setId(7999);
        gone.setTitle("已下架的音频");
        AudioPlayManager.openAudioList(java.util.Collections.singletonList(gone));
        KRAudioActivity activity = open(KRAudioActivity.FROM_DEFAULT, 7999, "已下架的音频");
        assertEquals("", text(activity, R.id.time));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.follow).getVisibility());
    }
}
