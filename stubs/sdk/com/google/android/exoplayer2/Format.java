// Stand-in for ExoPlayer r2.5 (not served by Maven Central: only 2.14+ is, with another API): a media format, only seen as a callback's type here.
package com.google.android.exoplayer2;

public final class Format {
}
