/*
 * Runs WeChat OAuth login and the user-info lookup. wXlogin stores the calling Activity as the
 * single pending WeChatCallback and sends an authorization request through the WeChat SDK. onResp
 * later takes that callback once, exchanges the returned code for an access token over HTTP, and
 * reports the token, unionid and openid. HTTP calls go through get, which runs each request on a
 * new thread and hands the parsed JSON, or null, back on the main thread. The instance is shared,
 * so a second login started before the first answers replaces the pending callback.
 */
package com.ixratia.login.social;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixratia.app.utils.AccountManager.UserManager;
import com.ixratia.login.callback.SocialUserCallback;
import com.ixratia.login.callback.WeChatCallback;
import com.ixratia.login.entity.WXUserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 微信登录: 拉起微信授权, 微信回到 WXEntryActivity 后 {@link #onResp(int, String)} 用授权码换取 access_token,
 * 结果交给发起授权的页面 ({@link WeChatCallback})
 */
public class WeChatAuth {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    private static final String WX_API = "https://api.weixin.qq.com/sns/";
    private static final WeChatAuth INSTANCE = new WeChatAuth(APP_ID, APP_SECRET);

    /**
     * One OkHttpClient is shared by all requests, so connections are reused.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Posts HTTP results back to the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String appId;
    private final String appSecret;
    /**
     * The pending receiver between wXlogin and onResp or fail; it is cleared when used so that
     * each authorization is answered once.
     */
    private WeChatCallback callback;

    WeChatAuth(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public static WeChatAuth getInstance() {
        return INSTANCE;
    }

    /** @param activity 发起授权的页面, 同时是结果的 {@link WeChatCallback} */
    public void wXlogin(Activity activity) {
        // The Activity must implement WeChatCallback, or this cast throws ClassCastException.
        callback = (WeChatCallback) activity;
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, true);
        if (!api.isWXAppInstalled()) {
            fail("请先安装微信");
            return;
        }
        api.registerApp(appId);
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope is what lets the later userinfo call return the nickname and
        // avatar.
        req.scope = "snsapi_userinfo";
        req.state = "ixratia_login";
        // sendReq returns false when the request could not be handed to WeChat; the pending
        // callback is then failed and cleared.
        if (!api.sendReq(req)) {
            fail("微信授权失败");
        }
    }

    /** 微信授权的结果: errCode 0 成功 (code 为授权码), -2 用户取消, 其他为失败 */
    public void onResp(int errCode, String code) {
        final WeChatCallback cb = callback;
        // Cleared before any branch, so a repeated response finds null and is ignored.
        callback = null;
        if (cb == null) {
            return;
        }
        if (errCode == -2) {
            cb.onWeChatCancel();
        } else if (errCode != 0) {
            cb.onWeChatFailure("微信授权失败");
        } else {
            get(WX_API + "oauth2/access_token?appid=" + appId + "&secret=" + appSecret + "&code=" + code
                    + "&grant_type=authorization_code", new Result() {
                @Override
                public void onResult(JsonObject json) {
                    // A null json from a failed request and a reply without access_token both
                    // report failure.
                    if (json == null || !json.has("access_token")) {
                        cb.onWeChatFailure("微信授权失败");
                        return;
                    }
                    String accessToken = json.get("access_token").getAsString();
                    // openid and unionid may be absent from the reply, in which case they are
                    // passed on as null.
                    String openId = json.has("openid") ? json.get("openid").getAsString() : null;
                    String unionId = json.has("unionid") ? json.get("unionid").getAsString() : null;
                    // Stored in UserManager before notifying, so the callback can read them there.
                    UserManager.getInstance().accessToken = accessToken;
                    UserManager.getInstance().openId = openId;
                    cb.onWeChatSuccess(accessToken, unionId, openId);
                }
            });
        }
    }

    /** 微信用户的头像和昵称 */
    public void getUserInfo(final String accessToken, String openId, final SocialUserCallback callback) {
        get(WX_API + "userinfo?access_token=" + accessToken + "&openid=" + openId, new Result() {
            @Override
            public void onResult(JsonObject json) {
                // A failed request still reports success, with a WXUserInfo whose fields are all
                // null.
                WXUserInfo info = json == null ? new WXUserInfo() : new Gson().fromJson(json, WXUserInfo.class);
                callback.onSuccess(info, accessToken);
            }
        });
    }

    private void fail(String msg) {
        WeChatCallback cb = callback;
        callback = null;
        // Reached only from wXlogin after the callback has been set, so cb is non-null here.
        cb.onWeChatFailure(msg);
    }

    interface Result {
        /** json 为 null: 请求失败 */
        void onResult(JsonObject json);
    }

    /** 在后台请求, 结果回到主线程 */
    static void get(final String url, final Result result) {
        // Each request gets a new thread, with no pooling or cancellation.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JsonObject json = null;
                // try-with-resources closes the response and its body even when parsing throws.
                try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                    // A non-2xx status leaves json null.
                    if (response.isSuccessful()) {
                        // Reads the whole body as a string; malformed JSON throws a
                        // RuntimeException, which is caught below and leaves json null.
                        json = new Gson().fromJson(response.body().string(), JsonObject.class);
                    }
                } catch (IOException | RuntimeException ignore) {
                }
                final JsonObject answer = json;
                // Posted whether or not the request succeeded, so onResult runs once per request
                // on the main thread, with null meaning failure.
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        result.onResult(answer);
                    }
                });
            }
        }).start();
    }
}
