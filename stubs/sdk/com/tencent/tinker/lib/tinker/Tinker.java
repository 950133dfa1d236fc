// Stand-in for Tencent Tinker (tinker-android-lib patches dex at run time and needs its Gradle plugin and a TinkerApplication): no patch is ever loaded or installed.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

public class Tinker {

    private static Tinker sInstance;

    private final TinkerLoadResult loadResult = new TinkerLoadResult();

    public static synchronized Tinker with(Context context) {
        if (sInstance == null) {
            sInstance = new Tinker();
        }
        return sInstance;
    }

    public TinkerLoadResult getTinkerLoadResultIfPresent() {
        return loadResult;
    }
}
