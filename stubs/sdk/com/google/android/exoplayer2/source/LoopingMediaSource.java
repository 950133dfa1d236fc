// Stand-in for ExoPlayer r2.5 (not served by Maven Central: only 2.14+ is, with another API): plays its child source over and over (the player wraps the position).
package com.google.android.exoplayer2.source;

import java.io.IOException;

public final class LoopingMediaSource implements MediaSource {

    private final MediaSource childSource;

    public LoopingMediaSource(MediaSource childSource) {
        this.childSource = childSource;
    }

    @Override
    public long open() throws IOException {
        return childSource.open();
    }
}
