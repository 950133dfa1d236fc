// Stand-in for ExoPlayer r2.5 (not served by Maven Central: only 2.14+ is, with another API): picks decoders; none run here.
package com.google.android.exoplayer2.mediacodec;

public interface MediaCodecSelector {

    MediaCodecSelector DEFAULT = new MediaCodecSelector() {
    };
}
