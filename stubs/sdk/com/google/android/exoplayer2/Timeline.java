// Stand-in for ExoPlayer r2.5 (not served by Maven Central: only 2.14+ is, with another API): the prepared media's timeline (one window, the stand-in knows no more).
package com.google.android.exoplayer2;

public final class Timeline {
}
