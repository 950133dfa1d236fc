/*
 * Implemented by pages that start Weibo authorization, to receive a cancel, a failure, or the
 * token and uid.
 */
package com.ixratia.login.callback;

/**
 * 微博授权结果
 */
public interface AuthCallback {
    void onWeiboCancel();

    void onWeiboFailure();

    void onWeiboSuccess(String accessToken, String uid);
}
