/*
 * Debounces clicks with one timestamp shared across the app: a click within 500 ms after the last
 * accepted one counts as a repeat and does not reset the timer.
 */
package com.ixratia.app.utils;

public final class FastClickUtils {

    private static long lastClickTime;

    private FastClickUtils() {
    }

    /**
     * 距上次点击不足 500ms 视为重复点击
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long interval = time - lastClickTime;
        if (0 < interval && interval < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
