// Stand-in for the Sina Weibo Android SDK 3.x (weiboSDKCore, not served by Maven Central): Weibo sign-in service;
// no Weibo app is installed here.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
