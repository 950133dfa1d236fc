/*
 * Posts a single text message to Weibo through the Weibo SDK and reports the outcome before share
 * returns. It always reports with the WEIBO constant and ignores the image and audio fields.
 */
package com.ixratia.app.module.common.share.channel;

import android.app.Activity;
import android.text.TextUtils;

import com.ixratia.app.R;
import com.ixratia.app.module.common.share.ShareCallback2;
import com.ixratia.app.module.common.share.bean.ShareEntity;
import com.ixratia.app.utils.ToastUtils;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

/**
 * 分享到微博：发一条“标题 链接”的微博，由微博客户端发出
 */
public class WeiboShareChannel implements ShareChannel {

    private static final String APP_KEY = "YOUR_WEIBO_APP_KEY";

    private final Activity activity;

    public WeiboShareChannel(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void share(ShareEntity entity, ShareCallback2 callback) {
        IWeiboShareAPI api = WeiboShareSDK.createWeiboAPI(activity, APP_KEY);
        if (!api.isWeiboAppInstalled()) {
            ToastUtils.showMessage(R.string.share_weibo_not_installed);
            callback.onShare(WEIBO, ShareCallback2.STATE_FAIL);
            return;
        }
        api.registerApp();
        TextObject text = new TextObject();
        // Title "T" and url "u" give "T u"; with an empty url only the title is sent.
        text.text = TextUtils.isEmpty(entity.url) ? entity.title : entity.title + " " + entity.url;
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.textObject = text;
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = message;
        boolean sent = api.sendRequest(activity, request);
        if (!sent) {
            ToastUtils.showMessage(R.string.share_failed);
        }
        // Success here means only that sendRequest returned true when the request was handed to
        // the Weibo client. A false return shows a toast and reports STATE_FAIL.
        callback.onShare(WEIBO, sent ? ShareCallback2.STATE_SUCCESS : ShareCallback2.STATE_FAIL);
    }
}
