// Stand-in for ExoPlayer r2.5 (not served by Maven Central: only 2.14+ is, with another API): the stand-in parses no containers.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
}
