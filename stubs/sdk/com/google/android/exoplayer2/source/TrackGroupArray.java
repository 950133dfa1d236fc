// Stand-in for ExoPlayer r2.5 (not served by Maven Central: only 2.14+ is, with another API): the media's tracks, only seen as a callback's type here.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
