/*
 * Reports the OS release and device model from Build, returning "-1" when either is null.
 */
package com.ixratia.app.utils;

import android.os.Build;

public final class DeviceInfoUtils {

    private DeviceInfoUtils() {
    }

    public static String getSYSTEM() {
        return Build.VERSION.RELEASE == null ? "-1" : Build.VERSION.RELEASE;
    }

    public static String getMOBILE_MODEL() {
        return Build.MODEL == null ? "-1" : Build.MODEL;
    }
}
