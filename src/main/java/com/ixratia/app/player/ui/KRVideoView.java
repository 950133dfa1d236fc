/*
 * Frame that stacks a SurfaceView for video under a KRVideoControlsView and listens to a
 * SimpleExoPlayer. A tap toggles the controller and tells the page whether to show its toolbar.
 * The fullscreen button and the back action flip the activity between landscape and portrait and
 * report the orientation to the controls listener. Player state changes go to the controls, and
 * the end of playback also shows the end layer and notifies the page. setPlayer is what wires the
 * player to both the surface and the controls.
 */
package com.ixratia.app.player.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * 视频播放区域: 画面 + 控制层 ({@link KRVideoControlsView}); 点击显示/隐藏控制层 (与标题栏一起), 全屏时横屏,
 * 返回先退出全屏; 播完显示结束层
 */
public class KRVideoView extends FrameLayout implements ExoPlayer.EventListener {

    /** 交给页面的动作 */
    public interface ActionDispatcher {
        /** @param finish true: 关闭页面; false: 只是退出了全屏 */
        void onBack(boolean finish);

        void onToolbarShow(boolean show);

        void onEnd();
    }

    /**
     * Added first, so the controls draw on top of it.
     */
    private final SurfaceView surface;
    private final KRVideoControlsView controls;
    private SimpleExoPlayer player;
    private ActionDispatcher dispatcher;
    /**
     * The same object serves as the controls' ControlsListener, so it gets replay, force-play and
     * share as well as orientation changes.
     */
    private KRVideoControlsView.ControlsListener orientationListener;
    /**
     * Flipped only through setFullscreen; it decides what back and taps do.
     */
    private boolean fullscreen;

    public KRVideoView(Context context) {
        this(context, null);
    }

    public KRVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Black background shows behind the video until frames arrive.
        setBackgroundColor(Color.BLACK);
        surface = new SurfaceView(context);
        addView(surface, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        controls = new KRVideoControlsView(context);
        addView(controls, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The fullscreen button toggles the current mode.
        controls.setFullscreenListener(v -> setFullscreen(!fullscreen));
        // In portrait the toolbar is always asked to show (show || true). In fullscreen it follows
        // the controller: hiding the controller hides the toolbar too.
        setOnClickListener(v -> {
            boolean show = !controls.isControllerVisible();
            controls.showController(show);
            if (dispatcher != null) dispatcher.onToolbarShow(show || !fullscreen);
        });
    }

    /**
     * Registers this view for state callbacks and renders into the surface, then hands the player
     * to the controls so the progress loop starts. Passing null only detaches the controls.
     */
    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
        if (player != null) {
            player.addListener(this);
            player.setVideoSurfaceView(surface);
        }
        controls.setPlayer(player);
    }

    public void setOrientationListener(KRVideoControlsView.ControlsListener listener) {
        this.orientationListener = listener;
        // Stored here for orientation reports and also passed on for the controls' buttons.
        controls.setControlsListener(listener);
    }

    public void setActionDispatcher(ActionDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void hideController() {
        controls.showController(false);
    }

    public void hideSimpleTimeBar() {
        controls.hideTimeBar();
    }

    public void showEnd() {
        controls.showEnd();
    }

    public void showTips() {
        controls.showTips();
    }

    public void updateLoadingView(boolean show) {
        controls.updateLoadingView(show);
    }

    /** 返回键: 全屏时退出全屏, 否则关闭页面 */
    public void performBackAction() {
        // Back in fullscreen only leaves fullscreen and reports onBack(false). Otherwise the page
        // is asked to close with onBack(true).
        if (fullscreen) {
            setFullscreen(false);
            if (dispatcher != null) dispatcher.onBack(false);
        } else if (dispatcher != null) {
            dispatcher.onBack(true);
        }
    }

    private void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        // Orientation changes only when the context is an Activity, but the listener below is
        // still notified in either case.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(fullscreen ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (orientationListener != null) {
            // Leaving fullscreen reports ORIENTATION_UNDEFINED rather than ORIENTATION_PORTRAIT.
            orientationListener.onOrientationChange(fullscreen ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_UNDEFINED);
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Runs first so the button and spinner update before the end layer appears. onStateChanged
        // hides the end layer only in the ready and buffering states, so it stays up when playback
        // ends.
        controls.onStateChanged(playWhenReady, playbackState);
        // On the end of playback, the end layer replaces the controller and the page is notified.
        if (playbackState == ExoPlayer.STATE_ENDED) {
            controls.showEnd();
            if (dispatcher != null) dispatcher.onEnd();
        }
    }

    /**
     * Required by ExoPlayer.EventListener; these events are ignored here.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // On an error only the spinner is hidden; no error layer is shown.
        controls.updateLoadingView(false);
    }

    @Override
    public void onPositionDiscontinuity() {
    }

    @Override
    public void onPlaybackParametersChanged(com.google.android.exoplayer2.PlaybackParameters playbackParameters) {
    }
}
