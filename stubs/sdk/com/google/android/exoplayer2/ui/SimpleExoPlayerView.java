// Stand-in for ExoPlayer r2.5 (not served by Maven Central: only 2.14+ is, with another API): the player's view, a plain view here: no video frames are
// decoded, so it shows the black shutter of a player that has no picture.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class SimpleExoPlayerView extends FrameLayout {

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /**
     * Ignored here; the library binds playback controls.
     */
    public void setPlayer(SimpleExoPlayer player) {
    }
}
