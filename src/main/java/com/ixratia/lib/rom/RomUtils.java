/*
 * Detects MIUI from a system property and Flyme from Build.DISPLAY.
 */
package com.ixratia.lib.rom;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 识别 MIUI、Flyme（状态栏深色字体要走各自的接口）。
 */
public final class RomUtils {

    private RomUtils() {
    }

    /**
     * MIUI V6 及以上
     */
    public static boolean isMIUIVersion6() {
        String name = getSystemProperty("ro.miui.ui.version.name");
        if (TextUtils.isEmpty(name) || !name.startsWith("V")) return false;
        try {
            // Parses the number after "V": "V8" gives 8 and true, while a name such as "V6.1"
            // fails parseInt and gives false.
            return Integer.parseInt(name.substring(1)) >= 6;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    private static String getSystemProperty(String key) {
        try {
            // SystemProperties is reached by reflection; any failure yields an empty string, which
            // isMIUIVersion6 treats as not MIUI.
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
