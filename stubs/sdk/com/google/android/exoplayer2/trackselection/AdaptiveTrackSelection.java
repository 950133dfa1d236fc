// Stand-in for ExoPlayer r2.5 (not served by Maven Central: only 2.14+ is, with another API): track selection; the stand-in has no tracks to choose from.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public final class AdaptiveTrackSelection {

    private AdaptiveTrackSelection() {
    }

    public static final class Factory {

        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
