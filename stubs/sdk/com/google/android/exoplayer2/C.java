// Stand-in for ExoPlayer r2.5 (not served by Maven Central: only 2.14+ is, with another API): constants the app reads.
package com.google.android.exoplayer2;

public final class C {

    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
    public static final int MSG_SET_VOLUME = 2;

    private C() {
    }
}
