/*
 * Implements the full player controls: play/pause, previous and next buttons, elapsed and total
 * time labels, and a scrubbable time bar, all reflecting what AudioPlayManager reports. The
 * constructor inflates the layout, and onFinishInflate wires every child to one ComponentListener,
 * which forwards clicks and finished seeks to the manager. updateProgress polls position, duration
 * and buffered position, and reposts itself near one-second boundaries while playback is active
 * and the view is attached. While the user drags the time bar, the scrubbing flag stops polling
 * from overwriting the elapsed label.
 */
package com.ixratia.app.player.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixratia.app.analytics.SensorsTracker;
import com.ixratia.app.R;
import com.ixratia.app.player.AudioPlayManager;
import com.ixratia.app.player.ui.timebar.TimeBarScrubber;
import com.ixratia.app.player.ui.timebar.VideoTimeBar;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Formatter;
import java.util.Locale;

public class KRAudioPlayerView extends FrameLayout {

    private ImageView playButton;
    private View prevButton;
    private View nextButton;
    private TextView elapsedTimeView;
    private TextView durationView;

    private VideoTimeBar timeBar;

    /**
     * Set between scrub start and stop. While it is true, updateProgress leaves the elapsed label
     * to onScrubMove.
     */
    private boolean scrubbing;

    /**
     * True between attach and detach; updateProgress and updateNavigation return early while it is
     * false.
     */
    private boolean attached;
    /**
     * Scale of the time bar's own units: 1000 steps span the whole duration.
     */
    public static final int TIME_BAR_RESOLUTION = 1000;
    private final Runnable progressUpdater = new PlayerProgressUpdater(this);

    /**
     * formatTime reuses this builder and its Formatter, clearing the builder on every call.
     */
    private final StringBuilder formatBuilder;
    private final Formatter formatter;

    private ComponentListener listener;

    public KRAudioPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public KRAudioPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KRAudioPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        listener = new ComponentListener();
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        LayoutInflater.from(context).inflate(R.layout.view_kr_audio_player, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        removeCallbacks(progressUpdater);
        listener = null;
    }

    /**
     * Runs after this view is inflated from XML. It looks up the children inflated in the
     * constructor and points all click and scrub events at listener.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        timeBar = (VideoTimeBar) findViewById(R.id.timebar);
        timeBar.setListener(listener);
        timeBar.setEnabled(true);

        elapsedTimeView = (TextView) findViewById(R.id.elapsed_time);
        durationView = (TextView) findViewById(R.id.duration);

        elapsedTimeView.setOnClickListener(listener);
        durationView.setOnClickListener(listener);

        playButton = (ImageView) findViewById(R.id.play);
        // Not activated is the look updatePlayButton uses when not playing; it stays until
        // refreshViews reads the real state.
        playButton.setActivated(false);

        playButton.setOnClickListener(listener);

        prevButton = findViewById(R.id.prev);
        nextButton = findViewById(R.id.next);

        prevButton.setOnClickListener(listener);
        nextButton.setOnClickListener(listener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            // On regaining focus, asks the manager to recover its audio info, then redraws the
            // buttons, navigation and progress.
            AudioPlayManager.recoveryAudioInfo();
            refreshViews();
        }
    }

    /**
     * Returns the duration in the standard time base.
     *
     * @param timeBarDuration The duration in the time bar's time base.
     * @return The duration in the standard time base.
     */
    private long getScaledDuration(int timeBarDuration) {
        // -1 from the manager becomes TIME_UNSET and then 0, so an unknown duration scales to 0.
        long duration = AudioPlayManager.duration() == -1 ? C.TIME_UNSET : AudioPlayManager.duration();
        long durationMs = duration == C.TIME_UNSET ? 0 : duration;
        // Scales a bar length to milliseconds: 500 of 1000 with a 240000 ms duration gives 120000.
        // The full resolution returns the duration as it is, without the multiplication.
        return timeBarDuration == TIME_BAR_RESOLUTION
                ? durationMs : (durationMs * timeBarDuration) / TIME_BAR_RESOLUTION;
    }

    /**
     * Formats a time in milliseconds as a string.
     *
     * @param timeMs The time to format as a string.
     * @return The time formatted as a string.
     */
    private String formatTime(long timeMs) {
        if (timeMs == C.TIME_UNSET) {
            timeMs = 0;
        }
        // Adding 500 rounds to the nearest second: 59600 ms gives 60 s, shown as 01:00. 3725000 ms
        // gives 3725 s, shown as 1:02:05, since the hours field appears only when non-zero.
        long totalSeconds = (timeMs + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        // Clears the text of the previous call, because the Formatter appends.
        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    private void refreshViews() {
        // Buttons
        updatePlayButton(false);
        updateNavigation();
        updateProgress();
    }

    /**
     * Updates the play button.
     */
    private void updatePlayButton(boolean requestPlayPauseFocus) {
        if (AudioPlayManager.isPlaying()) {
            playButton.setActivated(true);
        } else {
            playButton.setActivated(false);
        }

    }

    private void setButtonEnabled(boolean enabled, View view) {
        view.setEnabled(enabled);
    }

    /**
     * Maps a time bar position to a player progress value.
     *
     * @param position The position in the time bar.
     * @return The corresponding progress value.
     */
    public static int progressBarValue(long position) {
        // An unknown or zero duration returns 0, which also avoids dividing by zero.
        long duration = AudioPlayManager.duration() == -1 ? C.TIME_UNSET : AudioPlayManager.duration();
        if (duration == C.TIME_UNSET || duration == 0) {
            return 0;
        }
        // Position 60000 ms of a 240000 ms track maps to 60000 * 1000 / 240000 = 250 on the
        // 0..1000 scale.
        return (int) ((position * TIME_BAR_RESOLUTION) / duration);
    }

    /**
     * Updates progress related information.
     */
    public void updateProgress() {
        if (!attached) {
            return;
        }
        // -1 values are shown as 0, so an unknown track reads 00:00.
        long duration = AudioPlayManager.duration() == -1 ? 0 : AudioPlayManager.duration();
        long position = AudioPlayManager.position() == -1 ? 0 : AudioPlayManager.position();
        durationView.setText(formatTime(duration));
        timeBar.setDuration(duration);
        timeBar.setPosition(position);
        if (!scrubbing) { // 底层传来的，只负责更新View
            elapsedTimeView.setText(formatTime(position));
            timeBar.setPosition(position);
        }
        long bufferedPosition = AudioPlayManager.bufferedPosition() == -1 ? 0 : AudioPlayManager.bufferedPosition();
        timeBar.setBufferedPosition(bufferedPosition);
        timeBar.requestLayout();

        // Only one tick stays queued. Idle or ended returns before reposting, which ends the loop.
        removeCallbacks(progressUpdater);
        int playbackState = AudioPlayManager.playbackState() == -1 ? ExoPlayer.STATE_IDLE : AudioPlayManager.playbackState();
        if (playbackState == ExoPlayer.STATE_IDLE || playbackState == ExoPlayer.STATE_ENDED) {
            return;
        }
        long delayMs;
        if (AudioPlayManager.isPlaying() && playbackState == ExoPlayer.STATE_READY) {
            // Targets the next whole second of position and skips a second that is under 200 ms
            // away: position 3850 gives 150, raised to 1150, so the next tick lands near 5000.
            delayMs = 1000 - (position % 1000);
            if (delayMs < 200) {
                delayMs += 1000;
            }
        } else {
            delayMs = 1000;
        }
        postDelayed(progressUpdater, delayMs);
    }

    public void updateControllerButton() {
        // Forces the not-playing look without consulting the manager.
        playButton.setActivated(false);
    }

    public void updatePlayPauseButton() {
        updatePlayButton(true);
    }

    public void updateNavigation() {
        if (!attached) {
            return;
        }
        // Each navigation button is enabled from enablePrevious and enableNext respectively.
        setButtonEnabled(AudioPlayManager.enablePrevious(), prevButton);
        setButtonEnabled(AudioPlayManager.enableNext(), nextButton);
    }

    /**
     * Inner class, so its click and scrub handlers share the view's scrubbing flag and labels.
     */
    @NBSInstrumented
    private final class ComponentListener implements OnClickListener, TimeBarScrubber.ScrubListener {

        @Override
        public void onScrubStart(TimeBarScrubber timeBarScrubber) {
            scrubbing = true;
        }

        @Override
        public void onScrubMove(TimeBarScrubber timeBarScrubber, long position) {
            // Only the label follows the drag; the player does not seek until the scrub stops.
            elapsedTimeView.setText(formatTime(position));
        }

        @Override
        public void onScrubStop(TimeBarScrubber timeBarScrubber, long position, boolean canceled) {
            scrubbing = false;
            if (!canceled) {
                // A cancelled scrub leaves the player where it was. Otherwise the time bar's
                // position is passed to seek unchanged.
                AudioPlayManager.seek(position);
            }
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            switch (view.getId()) {
                case R.id.play:
                    AudioPlayManager.playOrPause();
                    break;
                case R.id.prev:
                    // Both skip buttons report the same tracking event name before switching.
                    SensorsTracker.trackClick("click_audiodetail_switch");
                    AudioPlayManager.previous();
                    break;
                case R.id.next:
                    SensorsTracker.trackClick("click_audiodetail_switch");
                    AudioPlayManager.next();
                    break;
                default:
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }

    }
}
