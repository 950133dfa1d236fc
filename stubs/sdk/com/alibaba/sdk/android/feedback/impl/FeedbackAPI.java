// Stand-in for the Alibaba Cloud feedback SDK (not served by Maven Central): no feedback service; nothing unread, no feedback screen.
package com.alibaba.sdk.android.feedback.impl;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

public class FeedbackAPI {

    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
        // The callback runs on the caller's thread before this returns, whereas the Alibaba SDK
        // answers later, after asking its server.
        callback.onSuccess(0);
    }

    /** The vendor's feedback screen does not exist here: nothing opens. */
    public static void openFeedbackActivity() {
    }
}
