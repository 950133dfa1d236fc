// Stand-in for ExoPlayer r2.5 (not served by Maven Central: only 2.14+ is, with another API): the audio renderer; it decodes nothing (the player keeps the state).
package com.google.android.exoplayer2.audio;

import android.os.Handler;

import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;

public final class MediaCodecAudioRenderer implements Renderer {

    public MediaCodecAudioRenderer(MediaCodecSelector mediaCodecSelector, Object drmSessionManager,
                                   boolean playClearSamplesWithoutKeys, Handler eventHandler,
                                   AudioRendererEventListener eventListener, AudioCapabilities audioCapabilities) {
    }
}
