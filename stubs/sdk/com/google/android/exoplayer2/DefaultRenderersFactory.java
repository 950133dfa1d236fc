// Stand-in for ExoPlayer r2.5 (not served by Maven Central: only 2.14+ is, with another API): no codecs run here, so it makes no renderers.
package com.google.android.exoplayer2;

import android.content.Context;

public final class DefaultRenderersFactory {

    public DefaultRenderersFactory(Context context) {
    }
}
