/*
 * Drives Weibo SSO sign-in and a follow-up profile fetch. author builds an SsoHandler and starts
 * authorization. The host page must pass its onActivityResult to authorizeCallBack, which reaches
 * that same handler, so author has to run first. A session-valid token from onComplete is stored
 * in accessToken, which getWeiboUserInfo later reads to call users/show.json through
 * WeChatAuth.get. Outcomes go to the caller's AuthCallback or SocialInfoCallback.
 */
package com.ixratia.login.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixratia.login.callback.AuthCallback;
import com.ixratia.login.callback.SocialInfoCallback;
import com.ixratia.login.entity.WeiboUser;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * 微博登录 (SSO): {@link #author} 拉起授权, 页面的 onActivityResult 交给 {@link #authorizeCallBack}
 */
public class WeiboAuth {

    private static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    private static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    private static final String SCOPE = "all";
    private static final WeiboAuth INSTANCE = new WeiboAuth();

    /**
     * Replaced on every author call, so authorizeCallBack always forwards to the handler of the
     * latest sign-in.
     */
    private SsoHandler ssoHandler;
    /**
     * Written only when a token is session-valid; a failed or cancelled sign-in leaves the
     * previous token in place.
     */
    private Oauth2AccessToken accessToken;

    public static WeiboAuth getInstance() {
        return INSTANCE;
    }

    /** 打开微博用户的主页 */
    public static void openUserWeibo(Context context, String uid) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://weibo.com/u/" + uid)));
    }

    public void author(Activity activity, final AuthCallback callback) {
        ssoHandler = new SsoHandler(activity, new AuthInfo(activity, APP_KEY, REDIRECT_URL, SCOPE));
        ssoHandler.authorize(new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                // parseAccessToken reads the result bundle. A token that is missing or not
                // session-valid is reported as onWeiboFailure and is not stored.
                Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
                if (token.isSessionValid()) {
                    accessToken = token;
                    callback.onWeiboSuccess(token.getToken(), token.getUid());
                } else {
                    callback.onWeiboFailure();
                }
            }

            @Override
            public void onWeiboException(WeiboException e) {
                callback.onWeiboFailure();
            }

            @Override
            public void onCancel() {
                callback.onWeiboCancel();
            }
        });
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        // Null until author has run; a result that arrives before then is dropped.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /** 已授权的微博用户的头像和昵称 */
    public void getWeiboUserInfo(final SocialInfoCallback callback) {
        // Copied to a final local so the callback below uses the token this request was made with,
        // even if a later sign-in replaces the field.
        final Oauth2AccessToken token = accessToken;
        if (token == null || !token.isSessionValid()) {
            callback.onGetWeiboInfoFailure();
            return;
        }
        WeChatAuth.get("https://api.weibo.com/2/users/show.json?access_token=" + token.getToken() + "&uid=" + token.getUid(),
                new WeChatAuth.Result() {
                    @Override
                    public void onResult(JsonObject json) {
                        // A null body, or one carrying an "error" key, counts as failure; any
                        // other body is mapped onto WeiboUser by Gson and passed on with the
                        // token.
                        if (json == null || json.has("error")) {
                            callback.onGetWeiboInfoFailure();
                        } else {
                            callback.onGetWeiboInfoSuccess(new Gson().fromJson(json, WeiboUser.class), token.getToken());
                        }
                    }
                });
    }
}
