// Replacement for the LogHelper logging library (not served by Maven Central): writes to android.util.Log.
package com.logging.core;

import android.util.Log;

public final class LogHelper {

    private static final String TAG = "LogHelper";

    private LogHelper() {
    }

    public static void e(Throwable t, String msg) {
        Log.e(TAG, String.valueOf(msg), t);
    }
}
