/*
 * Receives the Weibo user profile with the access token used to fetch it, or a failure.
 */
package com.ixratia.login.callback;

import com.ixratia.login.entity.WeiboUser;

/**
 * 微博用户信息
 */
public interface SocialInfoCallback {
    void onGetWeiboInfoSuccess(WeiboUser weiboUser, String accessToken);

    void onGetWeiboInfoFailure();
}
