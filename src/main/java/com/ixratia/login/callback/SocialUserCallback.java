/*
 * Receives the WeChat user's info together with the access token it was requested with.
 */
package com.ixratia.login.callback;

import com.ixratia.login.entity.WXUserInfo;

/**
 * 微信用户信息
 */
public interface SocialUserCallback {
    void onSuccess(WXUserInfo wxUserInfo, String token);
}
