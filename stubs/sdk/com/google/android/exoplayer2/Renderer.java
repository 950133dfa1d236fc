// Stand-in for ExoPlayer r2.5 (not served by Maven Central: only 2.14+ is, with another API): a renderer the player is built with.
package com.google.android.exoplayer2;

public interface Renderer {
}
