// Stand-in for ExoPlayer r2.5 (not served by Maven Central: only 2.14+ is, with another API): the player interface, its states, listener and messages.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * Declares the player contract the app uses: states 1 to 4, the listener's callbacks, and control
 * and query calls.
 */
public interface ExoPlayer {

    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    interface EventListener {

        void onTimelineChanged(Timeline timeline, Object manifest);

        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        void onLoadingChanged(boolean isLoading);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onRepeatModeChanged(int repeatMode);

        void onPlayerError(ExoPlaybackException error);

        void onPositionDiscontinuity();

        void onPlaybackParametersChanged(PlaybackParameters playbackParameters);
    }

    final class ExoPlayerMessage {
        /**
         * Unlike ExoPlayer's, this constructor keeps none of its arguments.
         */
        public ExoPlayerMessage(Renderer target, int messageType, Object message) {
        }
    }

    void addListener(EventListener listener);

    void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState);

    void setPlayWhenReady(boolean playWhenReady);

    void seekTo(long positionMs);

    void seekTo(int windowIndex, long positionMs);

    void stop();

    void release();

    void sendMessages(ExoPlayerMessage... messages);

    int getPlaybackState();

    long getDuration();

    long getCurrentPosition();

    long getBufferedPosition();
}
