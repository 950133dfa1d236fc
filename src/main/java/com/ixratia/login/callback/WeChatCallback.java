/*
 * Receives the WeChat authorization outcome from WeChatAuth: a cancel, a failure message, or the
 * tokens and ids.
 */
package com.ixratia.login.callback;

/**
 * 微信授权结果
 */
public interface WeChatCallback {
    void onWeChatCancel();

    void onWeChatFailure(String msg);

    void onWeChatSuccess(String accessToken, String unionId, String openId);
}
