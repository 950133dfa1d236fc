// Stand-in for ExoPlayer r2.5 (not served by Maven Central: only 2.14+ is, with another API): the device's audio output capabilities (plain stereo PCM here).
package com.google.android.exoplayer2.audio;

import android.content.Context;

public final class AudioCapabilities {

    private AudioCapabilities() {
    }

    public static AudioCapabilities getCapabilities(Context context) {
        return new AudioCapabilities();
    }
}
