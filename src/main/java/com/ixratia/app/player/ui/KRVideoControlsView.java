/*
 * Overlay that draws video controls over a SimpleExoPlayer: a play/pause toggle, position and
 * duration labels, a seek bar and a fullscreen button. It also shows a tips layer with a "play
 * anyway" button, an end layer with replay and share, and a loading spinner. Once a player is set,
 * a self-rescheduling runnable refreshes progress every 500 ms while the view is attached.
 * Dragging the seek bar pauses those refreshes and seeks on release. KRVideoView drives it through
 * onStateChanged and the fullscreen listener, and the ControlsListener receives force-play, replay
 * and share.
 */
package com.ixratia.app.player.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.ixratia.app.R;
import com.ixratia.app.utils.CommonUtils;

/**
 * 视频的控制层: 播放/暂停、进度 (可拖动)、全屏; 非 Wi-Fi 的提示层 (仍要播放)、播完的结束层 (重播、分享)、加载中
 */
public class KRVideoControlsView extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /** 控制层上的操作 */
    public interface ControlsListener {
        void onReplay();

        void onForcePlay();

        void onShare();

        /** @param orientation Configuration.ORIENTATION_LANDSCAPE 为全屏, ORIENTATION_UNDEFINED 为退出全屏 */
        void onOrientationChange(int orientation);
    }

    /**
     * Progress refresh period in milliseconds.
     */
    private static final long PROGRESS_INTERVAL = 500;

    private final View controls;
    private final TextView play;
    private final TextView position;
    private final TextView duration;
    private final SeekBar seekBar;
    private final View tips;
    private final View end;
    private final View loading;
    /**
     * May be null; every use checks it first.
     */
    private SimpleExoPlayer player;
    private ControlsListener listener;
    /**
     * Set by KRVideoView, which toggles fullscreen itself.
     */
    private View.OnClickListener fullscreenListener;
    /**
     * True while the user drags the seek bar; progress updates are suppressed so the thumb is not
     * pulled back.
     */
    private boolean dragging;

    /**
     * Refreshes, then reschedules only while a player is set and the view is attached. After a
     * detach the loop stops and restarts only on the next setPlayer.
     */
    private final Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (player != null && isAttachedToWindow()) {
                postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public KRVideoControlsView(Context context) {
        this(context, null);
    }

    public KRVideoControlsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_video_controls, this, true);
        controls = findViewById(R.id.video_controls);
        play = (TextView) findViewById(R.id.video_play);
        position = (TextView) findViewById(R.id.video_position);
        duration = (TextView) findViewById(R.id.video_duration);
        seekBar = (SeekBar) findViewById(R.id.video_seek);
        tips = findViewById(R.id.video_tips);
        end = findViewById(R.id.video_end);
        loading = findViewById(R.id.video_loading);
        // These five buttons share one click handler, which tells them apart by id.
        for (int id : new int[]{R.id.video_play, R.id.video_fullscreen, R.id.video_force_play, R.id.video_replay, R.id.video_share}) {
            findViewById(id).setOnClickListener(this);
        }
        seekBar.setOnSeekBarChangeListener(this);
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
        // Removing before posting keeps a single refresh loop even if setPlayer is called
        // repeatedly. A null player just stops the loop.
        removeCallbacks(updateProgress);
        if (player != null) post(updateProgress);
    }

    public void setControlsListener(ControlsListener listener) {
        this.listener = listener;
    }

    /**
     * Package-private, so only classes in this package, such as KRVideoView, can set it.
     */
    void setFullscreenListener(View.OnClickListener listener) {
        this.fullscreenListener = listener;
    }

    public boolean isControllerVisible() {
        return controls.getVisibility() == VISIBLE;
    }

    /**
     * GONE instead of INVISIBLE, so the hidden controller takes no layout space.
     */
    public void showController(boolean show) {
        controls.setVisibility(show ? VISIBLE : GONE);
    }

    public void hideTimeBar() {
        seekBar.setVisibility(GONE);
    }

    /**
     * The end layer replaces the loading and tips layers, and the controller is hidden under it.
     */
    public void showEnd() {
        loading.setVisibility(GONE);
        tips.setVisibility(GONE);
        end.setVisibility(VISIBLE);
        showController(false);
    }

    public void showTips() {
        end.setVisibility(GONE);
        tips.setVisibility(VISIBLE);
    }

    public void updateLoadingView(boolean show) {
        loading.setVisibility(show ? VISIBLE : GONE);
    }

    /** 播放状态变化 */
    void onStateChanged(boolean playWhenReady, int state) {
        // Shows "pause" only while playback is requested and not ended, so a finished video offers
        // "play" again.
        play.setText(playWhenReady && state != ExoPlayer.STATE_ENDED ? R.string.video_pause : R.string.video_play);
        // The spinner tracks buffering alone and is hidden in every other state.
        updateLoadingView(state == ExoPlayer.STATE_BUFFERING);
        // Once the player is ready or buffering again, the tips and end layers are cleared.
        if (state == ExoPlayer.STATE_READY || state == ExoPlayer.STATE_BUFFERING) {
            tips.setVisibility(GONE);
            end.setVisibility(GONE);
        }
        updateProgress();
    }

    /**
     * Reads the player's duration and position and shows them in seconds.
     */
    private void updateProgress() {
        if (player == null || dragging) return;
        // Clamped at 0 because the player can report a negative duration or position before they
        // are known.
        long total = Math.max(0, player.getDuration());
        long current = Math.max(0, player.getCurrentPosition());
        position.setText(CommonUtils.stringForTime(current / 1000));
        duration.setText(CommonUtils.stringForTime(total / 1000));
        // The seek bar works in whole seconds. For example, 125,400 ms total and 30,900 ms played
        // give max 125 and progress 30.
        seekBar.setMax((int) (total / 1000));
        seekBar.setProgress((int) (current / 1000));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.video_play) {
            // Toggles the requested play state; the player's own callback then updates the button
            // text.
            if (player != null) player.setPlayWhenReady(!player.getPlayWhenReady());
        } else if (id == R.id.video_fullscreen) {
            if (fullscreenListener != null) fullscreenListener.onClick(v);
        } else if (listener == null) {
            return;
        } else if (id == R.id.video_force_play) {
            // The overlay is hidden before the listener is told, so the listener can show it again
            // if needed.
            tips.setVisibility(GONE);
            listener.onForcePlay();
        } else if (id == R.id.video_replay) {
            end.setVisibility(GONE);
            listener.onReplay();
        } else if (id == R.id.video_share) {
            listener.onShare();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // During a drag the label follows the thumb; progress is already in seconds.
        if (fromUser) position.setText(CommonUtils.stringForTime(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        dragging = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        dragging = false;
        // Seconds back to milliseconds; the long literal keeps the multiplication from overflowing
        // int. Regular refreshes resume after this because dragging is now false.
        if (player != null) player.seekTo(seekBar.getProgress() * 1000L);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the refresh loop so it does not keep posting on a detached view.
        removeCallbacks(updateProgress);
        super.onDetachedFromWindow();
    }
}
