// Stand-in for the Sina Weibo Android SDK 3.x (weiboSDKCore, not served by Maven Central): Weibo share service;
// no Weibo app is installed here.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

public interface IWeiboShareAPI {
    boolean isWeiboAppInstalled();

    boolean registerApp();

    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);
}
