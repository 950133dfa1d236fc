// Stand-in for ExoPlayer r2.5 (not served by Maven Central: only 2.14+ is, with another API): the error the player reports to its listeners.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
