// Stand-in for ExoPlayer r2.5 (not served by Maven Central: only 2.14+ is, with another API): the OkHttp data source factory; the stand-in player loads no media data.
package com.google.android.exoplayer2.ext.okhttp;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import okhttp3.Call;

public final class OkHttpDataSourceFactory {

    public OkHttpDataSourceFactory(Call.Factory callFactory, String userAgent, DefaultBandwidthMeter listener) {
    }
}
