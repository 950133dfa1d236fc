// Stand-in for ExoPlayer r2.5 (not served by Maven Central: only 2.14+ is, with another API): the player loads no media data, so there is nothing to control.
package com.google.android.exoplayer2;

public final class DefaultLoadControl {
}
