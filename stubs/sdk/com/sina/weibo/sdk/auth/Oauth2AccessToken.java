// Stand-in for the Sina Weibo Android SDK 3.x (weiboSDKCore, not served by Maven Central): Weibo sign-in service;
// no Weibo app is installed here.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private String token;
    private String uid;

    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        Oauth2AccessToken t = new Oauth2AccessToken();
        if (values != null) {
            t.token = values.getString("access_token");
            t.uid = values.getString("uid");
        }
        return t;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token);
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }
}
