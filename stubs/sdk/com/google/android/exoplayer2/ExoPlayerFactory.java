// Stand-in for ExoPlayer r2.5 (not served by Maven Central: only 2.14+ is, with another API): makes players (all of them the stand-in SimpleExoPlayer).
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    /**
     * Every argument is ignored here; ExoPlayer builds the player from them.
     */
    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector) {
        return new SimpleExoPlayer();
    }

    public static SimpleExoPlayer newSimpleInstance(DefaultRenderersFactory renderersFactory,
                                                    DefaultTrackSelector trackSelector, DefaultLoadControl loadControl) {
        return new SimpleExoPlayer();
    }

    public static ExoPlayer newInstance(Renderer[] renderers, DefaultTrackSelector trackSelector,
                                        DefaultLoadControl loadControl) {
        return new SimpleExoPlayer();
    }
}
