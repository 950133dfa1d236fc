// Stand-in for ExoPlayer r2.5 (not served by Maven Central: only 2.14+ is, with another API): the data source factory; the stand-in player loads no media data.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory {

    public DefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter listener) {
    }
}
