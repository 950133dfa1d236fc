// Stand-in for the LinkedME deep-link SDK (not served by Maven Central): no link service is contacted.
package com.microquation.linkedme.android;

import android.content.Context;

public class LinkedME {

    private static LinkedME sInstance;

    public static LinkedME getInstance() {
        return sInstance;
    }

    public static synchronized LinkedME getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LinkedME();
        }
        return sInstance;
    }

    /** No links are fetched, so there is nothing to deliver at once or later. */
    public void setImmediate(boolean immediate) {
    }
}
