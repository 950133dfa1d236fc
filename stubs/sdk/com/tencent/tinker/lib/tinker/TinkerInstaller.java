// Stand-in for Tencent Tinker (tinker-android-lib patches dex at run time and needs its Gradle plugin and a TinkerApplication): no patch is ever loaded or installed.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

public class TinkerInstaller {

    /** Patches cannot be applied here: the received patch file is ignored. */
    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
    }
}
