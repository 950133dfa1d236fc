// Stand-in for ExoPlayer r2.5 (not served by Maven Central: only 2.14+ is, with another API): the stand-in loads no data, so there is no bandwidth to measure.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}
