// Stand-in for Tencent Tinker (tinker-android-lib patches dex at run time and needs its Gradle plugin and a TinkerApplication): no patch is ever loaded or installed.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

public class Tinker {

    private static final Tinker INSTANCE = new Tinker();

    private final TinkerLoadResult loadResult = new TinkerLoadResult();

    public static Tinker with(Context context) {
        return INSTANCE;
    }

    public TinkerLoadResult getTinkerLoadResultIfPresent() {
        return loadResult;
    }
}
