/*
 * Shares to a WeChat chat or to Moments through the WeChat SDK. share builds a media message from
 * the ShareEntity, sends it, and then registers a one-shot broadcast receiver. The WeChat result
 * arrives later as an ACTION_WECHAT_CALLBACK broadcast, and the receiver passes its state code to
 * the callback. Failures before sending are reported at once and no receiver is registered.
 */
package com.ixratia.app.module.common.share.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixratia.app.R;
import com.ixratia.app.module.common.share.ShareCallback2;
import com.ixratia.app.module.common.share.bean.ShareEntity;
import com.ixratia.app.utils.ToastUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 分享到微信好友（WECHAT_FRIENDS）或朋友圈（WECHAT_MOMENTS）；结果由 WXEntryActivity 广播回来
 */
public class WechatShareChannel implements ShareChannel {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String ACTION_WECHAT_CALLBACK = "com.ixratia.app.share.action.WECHAT_CALLBACK";
    private static final String EXTRA_WECHAT_RESULT = "extra_wechat_result";

    private final Context context;
    private final int shareTo;

    public WechatShareChannel(Context context, int shareTo) {
        this.context = context;
        this.shareTo = shareTo;
    }

    @Override
    public void share(ShareEntity entity, final ShareCallback2 callback) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, false);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showMessage(R.string.share_wechat_not_installed);
            callback.onShare(shareTo, ShareCallback2.STATE_FAIL);
            return;
        }
        // The app is registered only after the installation check passes.
        api.registerApp(APP_ID);
        WXMediaMessage.IMediaObject media;
        // An image takes priority over the audio type: when isImg is true, type "audio" is
        // ignored.
        if (entity.isImg) {
            WXImageObject image = new WXImageObject();
            image.imagePath = entity.imgPath;
            media = image;
        } else if ("audio".equals(entity.type)) {
            WXMusicObject music = new WXMusicObject();
            music.musicUrl = entity.url;
            music.musicDataUrl = entity.mediaUrl;
            media = music;
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = entity.url;
            media = webpage;
        }
        WXMediaMessage message = new WXMediaMessage(media);
        message.title = entity.title;
        message.description = entity.description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        // WECHAT_MOMENTS maps to the timeline scene. Any other shareTo, including WECHAT_FRIENDS,
        // goes to a chat.
        req.scene = shareTo == WECHAT_MOMENTS ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // When sendReq returns false, failure is reported at once and no receiver is registered.
        if (!api.sendReq(req)) {
            ToastUtils.showMessage(R.string.share_failed);
            callback.onShare(shareTo, ShareCallback2.STATE_FAIL);
            return;
        }
        // Registered on the context given to the constructor, after the request is sent. It
        // unregisters itself on the first matching broadcast, so one share gets one result.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                context.unregisterReceiver(this);
                // A broadcast without the extra counts as STATE_FAIL. A toast is shown for any
                // code other than success and cancel. The code is passed on unchanged, so callers
                // can receive values other than the three constants.
                int state = intent.getIntExtra(EXTRA_WECHAT_RESULT, ShareCallback2.STATE_FAIL);
                if (state != ShareCallback2.STATE_SUCCESS && state != ShareCallback2.STATE_CANCEL) {
                    ToastUtils.showMessage(R.string.share_failed);
                }
                callback.onShare(shareTo, state);
            }
        }, new IntentFilter(ACTION_WECHAT_CALLBACK));
    }
}
