// Stand-in for ExoPlayer r2.5 (not served by Maven Central: only 2.14+ is, with another API): track selector; the stand-in has no tracks to choose from.
package com.google.android.exoplayer2.trackselection;

public final class DefaultTrackSelector {

    public DefaultTrackSelector() {
    }

    public DefaultTrackSelector(AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
