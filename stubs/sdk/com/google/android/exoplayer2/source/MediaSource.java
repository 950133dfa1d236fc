// Stand-in for ExoPlayer r2.5 (not served by Maven Central: only 2.14+ is, with another API): a source of media for the player.
package com.google.android.exoplayer2.source;

import java.io.IOException;

public interface MediaSource {

    /**
     * Stand-in hook, called by the player while it buffers: opens the media and returns its duration in ms,
     * or {@link com.google.android.exoplayer2.C#TIME_UNSET} when the device cannot tell.
     */
    long open() throws IOException;
}
