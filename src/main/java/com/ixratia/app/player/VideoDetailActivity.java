/*
 * Full-screen activity that hosts a fragment named in its intent and plays one video URL with
 * ExoPlayer inside KRVideoView. When AppVersionUtils.isN() is true the player is created in
 * onStart and released in onStop; otherwise this happens in onResume and onPause. On release it
 * saves the position, window, playWhenReady and ended flag, so the next initPlayer,
 * startPlaybackIfReady, initSource and play sequence resumes from that point. play streams on its
 * own only on Wi-Fi or when forced, and otherwise shows tips or a loading view. A connectivity
 * receiver calls play(true) when the network moves to Wi-Fi, and an audio focus manager pauses
 * playback and fades it back in. Back input goes through recordPlaybackPosition to the video view,
 * and the activity finishes only when onBack(true) arrives.
 */
package com.ixratia.app.player;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.ixratia.app.analytics.SensorsTracker;
import com.ixratia.app.R;
import com.ixratia.app.module.tabHome.listVideo.detail.VideoDetailFragment;
import com.ixratia.app.player.focus.AudioFocusManager;
import com.ixratia.app.player.ui.KRVideoControlsView;
import com.ixratia.app.player.ui.KRVideoView;
import com.ixratia.app.ui.MainActivity;
import com.ixratia.app.utils.AppVersionUtils;
import com.ixratia.app.utils.NetworkUtils;
import com.ixratia.lib.base.BaseActivity;
import com.ixratia.lib.util.AdjustmentHelper;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

@NBSInstrumented
public class VideoDetailActivity extends BaseActivity implements View.OnClickListener, KRVideoControlsView.ControlsListener,
        KRVideoView.ActionDispatcher, ExoPlayer.EventListener, TraceFieldInterface {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_FRAGMENT_NAME = "fname";
    public static final String EXTRA_FRAGMENT_BUNDLE = "fbundle";
    public static final String EXTRA_START_MAIN = "start_main";
    private static final String TAG = "VideoDetailActivity";
    private static final String KEY_URL = "key_url";
    private static final String KEY_IS_END = "key_is_end";
    /**
     * Network states tracked by the receiver. NETWORK_UNKNOWN is the value before the first
     * broadcast, so that first broadcast never matches a transition in handleNetworkChange.
     */
    private static final int NETWORK_UNKNOWN = -1;
    private static final int NETWORK_NONE = 0;
    private static final int NETWORK_WIFI = 1;
    private static final int NETWORK_MOBILE = 2;
    private Toolbar toolbar;
    private KRVideoView videoView;
    private SimpleExoPlayer player;
    private String url = "";
    /**
     * savedPosition, windowIndex and playWhenReady hold the playback state across a player release
     * and re-creation; play applies them.
     */
    private long savedPosition;
    private int windowIndex;
    /**
     * isEnded is sticky: releasePlayer ORs it, and only onReplay clears it.
     */
    private boolean isEnded;
    /**
     * Filled only by recordPlaybackPosition, from the live player at the moment back is handled.
     */
    public long playbackPosition;
    public long duration;
    public NBSTraceUnit traceUnit;

    private boolean playWhenReady;
    /**
     * Set in initPlayer from whether a URL is already known. A URL restored from saved state
     * counts; one supplied later through initSource does not.
     */
    private boolean hasSource;
    private boolean isLoaded = false;
    private int networkType = NETWORK_UNKNOWN;
    private int prevNetworkType = NETWORK_UNKNOWN;
    private NetworkChangeReceiver networkReceiver = new NetworkChangeReceiver();
    private AudioFocusManager audioFocusManager;
    private boolean resumeAfterFocus;

    private MediaSource buildMediaSource(Uri uri) {
        // The source streams through OkHttp, retries on connection failure, and has 25-second
        // connect and read timeouts.
        return new ExtractorMediaSource(uri, new OkHttpDataSourceFactory(new OkHttpClient.Builder().retryOnConnectionFailure(true)
                .readTimeout(25, TimeUnit.SECONDS).connectTimeout(25, TimeUnit.SECONDS).build(), "videoclient", null),
                new DefaultExtractorsFactory(), null, null);
    }

    private void initPlayer() {
        player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this), new DefaultTrackSelector(),
                new DefaultLoadControl());
        // The activity listens to its own player so that onPlayerStateChanged can record pause
        // positions.
        player.addListener(this);
        videoView.setPlayer(player);
        videoView.hideController();
        videoView.hideSimpleTimeBar();

        hasSource = !TextUtils.isEmpty(url);
        // Starts playback only if url is non-empty. On a first launch url is "" until initSource
        // is called.
        startPlaybackIfReady();
    }

    private void startPlaybackIfReady() {
        if (hasSource) {
            initSource(url);
        }
    }

    private void releasePlayer() {
        if (player != null) {
            // Snapshot taken before release so that play can seek back to the same spot on the new
            // player.
            savedPosition = player.getCurrentPosition();
            windowIndex = player.getCurrentWindowIndex();
            playWhenReady = player.getPlayWhenReady();
            // Ended stays true if it was already true, so an ended video still shows the end view
            // after a release and re-creation.
            isEnded = player.getPlaybackState() == SimpleExoPlayer.STATE_ENDED || isEnded;
            player.release();
            player = null;
        }
    }

    private void recordPlaybackPosition() {
        if (videoView != null) {
            // The video view handles back first. The position is read afterwards, from a player
            // that may be null if it was already released.
            videoView.performBackAction();
        }
        if (player != null) {
            // 播放位置
            playbackPosition = player.getCurrentPosition();
            /**视频时长*/
            duration = player.getDuration();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        try {
            NBSTraceEngine.enterMethod(traceUnit, "VideoDetailActivity#onCreate", null);
        } catch (NoSuchFieldError e) {
            NBSTraceEngine.enterMethod(null, "VideoDetailActivity#onCreate", null);
        }
        super.onCreate(savedInstanceState);
        enableImmersive(true);
        setContentView(R.layout.activity_detail_video);
        toolbar = (Toolbar) findViewById(R.id.c_toolbar);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        ImageView back = toolbar.findViewById(R.id.c_back);
        back.setImageResource(R.drawable.ic_nav_back_dark);
        back.setOnClickListener(this);
        // The activity is built even if fname is missing below, but in that case it finishes at
        // once.
        AdjustmentHelper.enableAdjustment(toolbar, this, 1);

        videoView = (KRVideoView) findViewById(R.id.video_view);
        videoView.setOrientationListener(this);
        videoView.setActionDispatcher(this);
        // The transparent toolbar lies over the video, so touches on it are passed to the video
        // view and gestures still reach the player there.
        toolbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return videoView.dispatchTouchEvent(event);
            }
        });

        // Restoring url makes hasSource true in the next initPlayer, so playback restarts without
        // waiting for initSource.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString(KEY_URL);
            isEnded = savedInstanceState.getBoolean(KEY_IS_END);
        }

        String title = getIntent().getStringExtra(EXTRA_TITLE);
        String fname = getIntent().getStringExtra(EXTRA_FRAGMENT_NAME);
        Bundle fbundle = getIntent().getBundleExtra(EXTRA_FRAGMENT_BUNDLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        // Without a fragment name the activity finishes before the receiver and audio focus
        // manager are created. onDestroy therefore uses audioFocusManager != null to decide
        // whether there is a receiver to unregister.
        if (TextUtils.isEmpty(fname)) {
            finish();
            NBSTraceEngine.exitMethod();
        } else {
            Fragment fragment;
            if (fbundle != null) {
                fragment = Fragment.instantiate(this, fname, fbundle);
            } else {
                fragment = Fragment.instantiate(this, fname);
            }
            // The tag is the fragment's simple class name, which onEnd uses to find
            // VideoDetailFragment again.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, fragment.getClass().getSimpleName())
                    .commit();

            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, filter);

            // Volume changes, including fades, go to the current player and are ignored while it
            // is released.
            audioFocusManager = new AudioFocusManager(this) {
                @Override
                public void setVolume(float volume) {
                    if (player != null) {
                        player.setVolume(volume);
                    }
                }

                @Override
                public void audioFocusGain() {
                    if (player != null) {
                        // Resumes only if focus loss paused a playing player and allowed resuming.
                        // Playback restarts silent at volume 0 and fades in, and only if enable()
                        // returns true.
                        if (!player.getPlayWhenReady() && resumeAfterFocus) {
                            resumeAfterFocus = false;
                            player.setVolume(0);
                            setVolumeStep(0);

                            if (enable()) {
                                player.setPlayWhenReady(true);
                                fadeInVolume();
                            }
                        } else {
                            fadeInVolume();
                        }
                    }
                }

                @Override
                public void audioFocusLoss(boolean canResume) {
                    if (player != null) {
                        // resumeAfterFocus changes only when the player was playing, so a video
                        // the user paused is not started again on focus gain.
                        if (player.getPlayWhenReady()) {
                            resumeAfterFocus = canResume;
                        }

                        player.setPlayWhenReady(false);
                    }
                }
            };
            audioFocusManager.enable();
            NBSTraceEngine.exitMethod();
        }
    }

    @Override
    protected void onDestroy() {
        // A non-null audioFocusManager means onCreate got past the fname check, which is also when
        // the receiver was registered.
        if (audioFocusManager != null) {
            unregisterReceiver(networkReceiver);
            audioFocusManager.disable();
        }
        super.onDestroy();
    }

    @Override
    public boolean isFullScreenMode() {
        return true;
    }

    @Override
    public boolean isStatusBarLightMode() {
        return false;
    }

    @Override
    public int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    /**
     * Called with the video URL once it is known. If the player does not exist yet, play returns
     * at once and the stored url is used by the next initPlayer.
     */
    public void initSource(String url) {
        this.url = url;
        play(false);
    }

    @Override
    public void onReplay() {
        // Does nothing while there is no player; replay needs a live player to seek.
        if (player == null) {
            return;
        }
        SensorsTracker.trackClick("click_video_finishreplay");
        // Resets to the start of window 0 with autoplay on. Because play(false) is used, a replay
        // off Wi-Fi still shows tips instead of playing.
        savedPosition = 0L;
        windowIndex = 0;
        isEnded = false;
        playWhenReady = true;
        play(false);
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        // On this branch the player lives from onStart to onStop; on the other branch it lives
        // from onResume to onPause.
        if (AppVersionUtils.isN()) {
            initPlayer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player == null test also rebuilds a player on this branch whenever one does not
        // exist at resume time.
        if (!AppVersionUtils.isN() || player == null) {
            initPlayer();
        }
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        if (AppVersionUtils.isN()) {
            releasePlayer();
        }
        super.onStop();
    }

    @Override
    protected void onPause() {
        if (!AppVersionUtils.isN()) {
            releasePlayer();
        }
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only url and the ended flag survive recreation; the position does not.
        outState.putString(KEY_URL, url);
        outState.putBoolean(KEY_IS_END, isEnded);
    }

    /**
     * Chooses one outcome. An ended video shows the end view; force or Wi-Fi plays; any other
     * connected network shows tips; no network shows loading.
     */
    public void play(boolean force) {
        if (player == null || videoView == null) {
            return;
        }
        if (isEnded) {
            videoView.showEnd();
        } else if (force || NetworkUtils.isWifi()) {
            // Only an idle player needs a source, for example a freshly created one. A player that
            // is already prepared only seeks.
            if (player.getPlaybackState() == SimpleExoPlayer.STATE_IDLE) {
                MediaSource mediaSource = buildMediaSource(Uri.parse(url));
                player.prepare(mediaSource);// 加载播放视频源
            }
            player.seekTo(windowIndex, savedPosition);// 跳转播放
            // Example: on the first run hasSource is false, so autoplay is true. After a release
            // while paused, hasSource is true and the saved playWhenReady value of false keeps the
            // player paused.
            player.setPlayWhenReady(!hasSource || playWhenReady);// 设置准备完成后自动播放
        } else if (NetworkUtils.isAvailable()) {
            videoView.showTips();
        } else {
            videoView.updateLoadingView(true);
        }
    }

    /**
     * 横竖屏切换
     */
    @SuppressLint("InlinedApi")
    @Override
    public void onOrientationChange(int orientation) {
        Window window = getWindow();
        // Portrait and landscape both enter the immersive full-screen layout with the toolbar
        // hidden and sliding back disabled. ORIENTATION_UNDEFINED restores the normal layout.
        if (orientation == Configuration.ORIENTATION_PORTRAIT || orientation == Configuration.ORIENTATION_LANDSCAPE) {
            /* 更改Activity桌面样式--全屏展示 */
            window.getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            toolbar.setVisibility(View.GONE);
            setEnableSlidingBack(false);
        } else if (orientation == Configuration.ORIENTATION_UNDEFINED) {
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            // Content is laid out under the status bar only when the activity is immersive.
            if (isImmersive()) {
                flag = flag | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            }
            window.getDecorView().setSystemUiVisibility(flag);

            toolbar.setVisibility(View.VISIBLE);
            setEnableSlidingBack(true);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == R.id.c_back) {
            // The back button inside the toolbar follows the same path as the hardware back key.
            recordPlaybackPosition();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so finishing is left to the video view's onBack callback.
        recordPlaybackPosition();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            recordPlaybackPosition();
            // Returning true consumes the back key, so Activity's default back handling is not
            // reached.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBack(boolean finish) {
        // The video view decides whether back leaves the activity, for example after it exits full
        // screen.
        if (finish) {
            finish();
        }
    }

    @Override
    public void onToolbarShow(boolean show) {
        toolbar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onForcePlay() {
        if (player == null) {
            return;
        }
        play(true);
    }

    @Override
    public void onEnd() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(VideoDetailFragment.class.getSimpleName());
        if (fragment != null && fragment instanceof VideoDetailFragment) {
            ((VideoDetailFragment) fragment).onEnd();
        }
    }

    @Override
    public void finish() {
        super.finish();
        Intent it = getIntent();
        // When launched with EXTRA_START_MAIN, closing this screen opens the main screen.
        if (it != null && it.getBooleanExtra(EXTRA_START_MAIN, false)) {
            MainActivity.startToMain(this);
        }
    }

    @Override
    public void onShare() {
        // Looks up whatever fragment is in the container and treats it as VideoDetailFragment.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
            ((VideoDetailFragment) fragment).doShare();
        }
    }

    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    public void onTimelineChanged(Timeline timeline, Object manifest) {
    }

    public void onLoadingChanged(boolean isLoading) {
    }

    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // A pause that is not in the idle state records the current spot, so a later play resumes
        // there instead of at an older savedPosition.
        if (!playWhenReady && playbackState != SimpleExoPlayer.STATE_IDLE && player != null) {
            savedPosition = player.getCurrentPosition();
            windowIndex = player.getCurrentWindowIndex();
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    public void onPlayerError(ExoPlaybackException error) {
    }

    public void onPositionDiscontinuity() {

    }

    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    private void handleNetworkChange() {
        // Once a video has ended, network changes only update prevNetworkType and never restart or
        // prompt.
        if (player != null && player.getPlaybackState() == SimpleExoPlayer.STATE_ENDED) {
            prevNetworkType = networkType;
            return;
        }
        // Transitions: Wi-Fi to mobile shows tips; mobile to Wi-Fi forces play; none to Wi-Fi
        // forces play; none to mobile shows tips; any loss of network does nothing.
        if (prevNetworkType == NETWORK_WIFI && networkType == NETWORK_MOBILE) {
            // wifi -> 移动网络
            if (videoView != null) {
                videoView.showTips();
            }
        } else if (prevNetworkType == NETWORK_MOBILE && networkType == NETWORK_WIFI) {
            // 移动网络 -> wifi
            play(true);
        } else if (prevNetworkType == NETWORK_NONE && networkType != NETWORK_NONE) {
            if (networkType == NETWORK_WIFI) {
                // 无网络 -> wifi
                play(true);
            } else if (networkType == NETWORK_MOBILE) {
                // 无网络 -> 移动网络
                if (videoView != null) {
                    videoView.showTips();
                }
            }
        } else if (prevNetworkType != NETWORK_NONE && networkType == NETWORK_NONE) {
            // 任意网络 -> 无网络
        }
        // Always recorded, including after the first broadcast from NETWORK_UNKNOWN, which only
        // seeds this value.
        prevNetworkType = networkType;
    }

    class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                // Before M the type is chosen by checking the Wi-Fi and mobile networks
                // separately, with Wi-Fi taking precedence. From M on the active network is used,
                // and any connected type other than Wi-Fi counts as mobile.
                if (!AppVersionUtils.isM()) {
                    NetworkInfo gprs = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if (wifi != null && (wifi.isConnected() || wifi.isConnectedOrConnecting())) {
                        networkType = NETWORK_WIFI;
                    } else if (gprs != null && (gprs.isConnected() || gprs.isConnectedOrConnecting())) {
                        networkType = NETWORK_MOBILE;
                    } else {
                        networkType = NETWORK_NONE;
                    }
                } else {
                    if (info != null && (info.isConnected() || info.isConnectedOrConnecting())) {
                        if (ConnectivityManager.TYPE_WIFI == info.getType()) {
                            networkType = NETWORK_WIFI;
                        } else {
                            networkType = NETWORK_MOBILE;
                        }
                    } else {
                        networkType = NETWORK_NONE;
                    }
                }
                // Runs on every connectivity broadcast, even when the type has not changed. A
                // repeated Wi-Fi report matches no transition.
                handleNetworkChange();
            }
        }
    }

}
