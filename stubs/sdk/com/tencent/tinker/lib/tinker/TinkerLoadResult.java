// Stand-in for Tencent Tinker (tinker-android-lib patches dex at run time and needs its Gradle plugin and a TinkerApplication): no patch is ever loaded or installed.
package com.tencent.tinker.lib.tinker;

public class TinkerLoadResult {

    /** No patch is loaded, so no patch package config exists. */
    public String getPackageConfigByName(String name) {
        return null;
    }
}
