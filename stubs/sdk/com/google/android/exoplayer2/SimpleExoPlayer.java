// Stand-in for ExoPlayer r2.5 (not served by Maven Central: only 2.14+ is, with another API): the player.
// A media player is a device and none plays here: this one decodes nothing, it keeps the player's state.
// prepare() buffers, then (on the looper it was made on) opens the source and is ready, or fails;
// the position runs on SystemClock while ready and playing, and the media ends (or loops) at its
// duration when the source could tell it. Listeners hear every change on that looper.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements ExoPlayer {

    private interface Event {
        void send(EventListener listener);
    }

    private final Handler handler;
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private final Runnable loadTask = this::load;
    private final Runnable endTask = this::end;
    private MediaSource source;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long durationMs = C.TIME_UNSET;
    private long positionMs;
    private long positionClockMs;

    SimpleExoPlayer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    @Override
    public synchronized void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        handler.removeCallbacks(loadTask);
        handler.removeCallbacks(endTask);
        updatePosition();
        source = mediaSource;
        durationMs = C.TIME_UNSET;
        if (resetPosition) {
            positionMs = 0;
        }
        state = STATE_BUFFERING;
        post(l -> l.onLoadingChanged(true));
        postState();
        handler.post(loadTask);
    }

    private void load() {
        MediaSource opening;
        synchronized (this) {
            opening = source;
        }
        if (opening == null) {
            return;
        }
        long duration = C.TIME_UNSET;
        IOException error = null;
        try {
            duration = opening.open();
        } catch (IOException e) {
            error = e;
        }
        synchronized (this) {
            if (opening != source || state != STATE_BUFFERING) {
                return;
            }
            post(l -> l.onLoadingChanged(false));
            if (error != null) {
                ExoPlaybackException exception = new ExoPlaybackException(error);
                post(l -> l.onPlayerError(exception));
                state = STATE_IDLE;
            } else {
                durationMs = duration;
                positionMs = clamp(positionMs);
                positionClockMs = SystemClock.elapsedRealtime();
                state = STATE_READY;
                Timeline timeline = new Timeline();
                post(l -> l.onTimelineChanged(timeline, null));
            }
            postState();
            scheduleEnd();
        }
    }

    private synchronized void end() {
        updatePosition();
        if (positionMs < durationMs) {
            scheduleEnd();
        } else {
            state = STATE_ENDED;
            postState();
        }
    }

    @Override
    public synchronized void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            updatePosition();
            this.playWhenReady = playWhenReady;
            postState();
            scheduleEnd();
        }
    }

    public synchronized boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        seekTo(0, positionMs);
    }

    @Override
    public synchronized void seekTo(int windowIndex, long positionMs) {
        this.positionMs = clamp(Math.max(positionMs, 0));
        positionClockMs = SystemClock.elapsedRealtime();
        post(EventListener::onPositionDiscontinuity);
        if (state == STATE_ENDED) {
            state = STATE_READY;
            postState();
        }
        scheduleEnd();
    }

    @Override
    public synchronized void stop() {
        handler.removeCallbacks(loadTask);
        handler.removeCallbacks(endTask);
        updatePosition();
        if (state != STATE_IDLE) {
            if (state == STATE_BUFFERING) {
                post(l -> l.onLoadingChanged(false));
            }
            state = STATE_IDLE;
            postState();
        }
    }

    @Override
    public synchronized void release() {
        stop();
        source = null;
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    /** Nothing is rendered here, so there is nothing to tell the renderers (such as a volume). */
    @Override
    public void sendMessages(ExoPlayerMessage... messages) {
    }

    /** Nothing is decoded here, so no frame is drawn on the surface. */
    public void setVideoSurfaceView(SurfaceView surfaceView) {
    }

    /** Nothing is heard here: the volume changes nothing. */
    public void setVolume(float volume) {
    }

    @Override
    public synchronized int getPlaybackState() {
        return state;
    }

    @Override
    public synchronized long getDuration() {
        return durationMs;
    }

    @Override
    public synchronized long getCurrentPosition() {
        updatePosition();
        return positionMs;
    }

    /** All the media is "loaded" once ready, so the buffer reaches its end when the duration is known. */
    @Override
    public synchronized long getBufferedPosition() {
        return durationMs != C.TIME_UNSET ? durationMs : getCurrentPosition();
    }

    public int getCurrentWindowIndex() {
        return 0;
    }

    /** Moves the position on by the clock time that passed while ready and playing. */
    private void updatePosition() {
        long now = SystemClock.elapsedRealtime();
        if (state == STATE_READY && playWhenReady) {
            long position = positionMs + now - positionClockMs;
            positionMs = source instanceof LoopingMediaSource && durationMs > 0 ? position % durationMs : clamp(position);
        }
        positionClockMs = now;
    }

    private long clamp(long position) {
        return durationMs == C.TIME_UNSET ? position : Math.min(position, durationMs);
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endTask);
        if (state == STATE_READY && playWhenReady && durationMs != C.TIME_UNSET && !(source instanceof LoopingMediaSource)) {
            handler.postDelayed(endTask, durationMs - positionMs);
        }
    }

    private void postState() {
        boolean playWhenReady = this.playWhenReady;
        int state = this.state;
        post(l -> l.onPlayerStateChanged(playWhenReady, state));
    }

    private void post(Event event) {
        handler.post(() -> {
            for (EventListener listener : listeners) {
                event.send(listener);
            }
        });
    }
}
