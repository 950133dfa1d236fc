// Stand-in for the Alibaba Cloud feedback SDK (not served by Maven Central): no feedback service; nothing unread, no feedback screen.
package com.alibaba.sdk.android.feedback.util;

public interface IUnreadCountCallback {

    void onSuccess(int count);

    void onError(int code, String msg);
}
