/*
 * Implements a compact now-playing bar that shows the current audio's title and cover, a
 * play/pause icon, a loading spinner and a circular progress ring. Its buttons open the audio
 * screen, toggle playback, or stop playback and hide the bar. While attached to a window it is
 * registered with AudioPlayManager as an AudioUiListener, and each refresh callback is posted onto
 * a Handler so the view changes run on that handler's thread. Progress is polled:
 * scheduleProgressUpdate reads position and duration, sets the ring, and reposts progressUpdater
 * about once a second until playback is idle or ended or the view detaches.
 */
package com.ixratia.app.player.view;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.app.KrApplication;
import com.ixratia.app.entity.MessageEvent;
import com.ixratia.app.player.AudioPlayManager;
import com.ixratia.app.player.AudioUiListener;
import com.ixratia.app.player.KRAudioActivity;
import com.ixratia.app.player.PlaybackCallback;
import com.ixratia.app.player.model.Audio;
import com.ixratia.app.utils.ImageLoader;
import com.google.android.exoplayer2.ExoPlayer;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class KRAudioBarView extends LinearLayout implements View.OnClickListener, AudioUiListener {

    /**
     * Id of the last audio applied; it is passed to the audio screen when the title is tapped.
     */
    private long audioId;
    private TextView titleView;
    private View playbackButton;
    private View closeButton;
    private ImageView playbackIcon;
    private ImageView coverView;
    private ProgressBar loadingView;
    private CircleProgressView progressView;
    /**
     * True between attach and detach. scheduleProgressUpdate returns at once while it is false,
     * which ends the polling loop after detach.
     */
    private boolean attached;

    /**
     * Single legacy listener. It is notified before the list on play/pause and close clicks.
     */
    private PlaybackCallback playbackCallback;
    private List<PlaybackCallback> callbacks;
    /**
     * Bound to the Looper of the constructing thread; every refresh callback posts through it.
     */
    private Handler handler = new Handler();

    public KRAudioBarView(Context context) {
        this(context, null);
    }

    public KRAudioBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KRAudioBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_audio_bar, this);
        titleView = (TextView) findViewById(R.id.audio_bar_title);
        playbackButton = findViewById(R.id.audio_bar_playback);
        closeButton = findViewById(R.id.audio_bar_close);
        titleView.setOnClickListener(this);
        playbackButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        playbackIcon = (ImageView) findViewById(R.id.playback);
        coverView = (ImageView) findViewById(R.id.cover);
        progressView = (CircleProgressView) findViewById(R.id.audio_progress);
        loadingView = (ProgressBar) findViewById(R.id.loading);
    }

    private void updatePlayState() {
        // The bar is shown and polling started only when playing. A paused state updates the icon
        // but leaves visibility and any pending tick as they are.
        boolean playing = AudioPlayManager.isPlaying();
        playbackIcon.setActivated(playing);
        if (playing) {
            setVisibility(VISIBLE);
            scheduleProgressUpdate();
        }
    }

    private void resetPlaybackButton() {
        playbackButton.setActivated(false);
    }

    private void applyAudio(Audio audio) {
        titleView.setText(getContext().getString(R.string.audio_bar_title_prefix, audio.getTitle()));
        audioId = audio.getId();
        ImageLoader.instance().disCropRound(KrApplication.getBaseApplication(), audio.getCover(), coverView, 4, R.drawable.audio_bar_cover_default);
        updatePlayState();
    }

    private void applyLoadingState(boolean isLoading) {
        // While loading, the spinner replaces both the icon and the ring; they swap back when
        // loading ends.
        playbackIcon.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        progressView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    private void scheduleProgressUpdate() {
        if (!attached) {
            return;
        }
        // -1 from the manager is treated as unknown and mapped to 0, so the ring keeps its old
        // value until a positive duration arrives.
        long duration = AudioPlayManager.duration() == -1 ? 0 : AudioPlayManager.duration();
        long pos = AudioPlayManager.position() == -1 ? 0 : AudioPlayManager.position();
        if (duration > 0) {
            // Percentage played, on the ring's default 0..100 scale: pos 30000 ms of a 120000 ms
            // duration gives 30000 * 100 / 120000 = 25.
            progressView.setSecondProgress((int) (pos * CircleProgressView.DEFAULT_MAX / duration));
        }
        // Any pending tick is cancelled first, so at most one stays queued whichever path called
        // in.
        removeCallbacks(progressUpdater);
        int playbackState = AudioPlayManager.playbackState() == -1 ? ExoPlayer.STATE_IDLE : AudioPlayManager.playbackState();
        // Idle or ended stops the loop. A later progress refresh or a play state update restarts
        // it.
        if (playbackState == ExoPlayer.STATE_IDLE || playbackState == ExoPlayer.STATE_ENDED) {
            return;
        }
        long delayMs;
        if (AudioPlayManager.isPlaying() && playbackState == ExoPlayer.STATE_READY) {
            // Aims the next tick at the next whole second of position and skips a second that is
            // under 200 ms away: pos 3300 gives 700 ms, and pos 3850 gives 150, raised to 1150.
            delayMs = 1000 - (pos % 1000);
            if (delayMs < 200) {
                delayMs += 1000;
            }
        } else {
            // While paused or not ready, polling uses a flat one second.
            delayMs = 1000;
        }

        postDelayed(progressUpdater, delayMs);
    }

    /**
     * Posted repeatedly by scheduleProgressUpdate and removed on detach.
     */
    private final Runnable progressUpdater = new BarProgressUpdater(this);


    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.audio_bar_title:
                KRAudioActivity.start(getContext(), KRAudioActivity.FROM_DEFAULT, audioId, null);
                break;
            case R.id.audio_bar_playback:
                // Toggles playback, then tells the legacy callback and each added callback to
                // resync their own play state.
                AudioPlayManager.playOrPause();
                if (playbackCallback != null) {
                    playbackCallback.syncPlayState();
                }
                syncPlaybackCallbacks();
                break;
            case R.id.audio_bar_close:
                // Stops playback and hides the bar, then notifies the callbacks and posts a
                // MessageEvent on the default EventBus.
                AudioPlayManager.reset(true);
                setVisibility(GONE);
                if (playbackCallback != null) {
                    playbackCallback.syncPlayState();
                }
                //通知
                EventBus.getDefault().post(new MessageEvent(1081));
                syncPlaybackCallbacks();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Registers with the manager keyed by this view's Context; removal on detach uses the same
        // Context.
        AudioPlayManager.addAudioCallback(getContext(), this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // Drops the pending tick so no update runs on a detached view.
        removeCallbacks(progressUpdater);
        AudioPlayManager.removeAudioCallback(getContext());
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            // Becoming visible and regaining focus both ask the manager to recover its audio info
            // before the play state is reapplied, which may restart polling.
            AudioPlayManager.recoveryAudioInfo();
            updatePlayState();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            AudioPlayManager.recoveryAudioInfo();
            updatePlayState();
        }
    }

    /**
     * 建议使用{@link #addOnPlaybackCallBack(PlaybackCallback)}
     */
    @Deprecated
    public void setPlaybackCallBack(PlaybackCallback playbackCallback) {
        this.playbackCallback = playbackCallback;
    }

    public void addOnPlaybackCallBack(PlaybackCallback callback) {
        // The list is created lazily. Duplicates are allowed and nothing is ever removed, so a
        // callback added twice is notified twice.
        if (callbacks == null) callbacks = new ArrayList<>();
        callbacks.add(callback);
    }

    private void syncPlaybackCallbacks() {
        if (callbacks == null) return;
        int size = callbacks.size();
        for (int i = 0; i < size; i++) {
            PlaybackCallback callback = callbacks.get(i);
            // Null entries are skipped.
            if (callback != null) {
                callback.syncPlayState();
            }
        }
    }

    @Override
    public void refreshAudioInfo(final Audio audio) {
        // Posting through handler moves the update onto its thread, so the manager may call these
        // methods from any thread. The runnable captures the Audio passed at call time.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onAudioInfoRefresh(audio);
            }
        });
    }

    @Override
    public void refreshLoading(final boolean isLoading) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onLoadingRefresh(isLoading);
            }
        });
    }

    @Override
    public void refreshProgress() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onProgressRefresh();
            }
        });
    }

    @Override
    public void refreshControllerButton() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onControllerRefresh();
            }
        });
    }

    @Override
    public void refreshNavigation() {

    }

    @Override
    public void refreshPlayPauseButton() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onPlayPauseRefresh();
            }
        });
    }

    /**
     * Package-private entry points run by the posted runnables. Each one delegates to the matching
     * private update.
     */
    final void onPlayPauseRefresh() {
        updatePlayState();
    }

    final void onAudioInfoRefresh(Audio audio) {
        applyAudio(audio);
    }

    final void onLoadingRefresh(boolean isLoading) {
        applyLoadingState(isLoading);
    }

    final void onControllerRefresh() {
        resetPlaybackButton();
    }

    final void onProgressRefresh() {
        scheduleProgressUpdate();
    }
}
