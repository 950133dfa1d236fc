package com.ixratia.app.ui.callback;

import android.webkit.JavascriptInterface;

import com.ixratia.app.entity.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 网页里的 window.kr36: 网页把微信分享信息 (window.WEIXINSHARE 的 JSON) 交给原生, 由 MessageEvent 1040 送到网页容器;
 * 网页要一张图片时调用 chooseFile, 由 MessageEvent 2001 (裁剪) / 2002 让网页容器选图上传
 */
public class KrJavascriptInterface {

    @JavascriptInterface
    public void loadWeixinShareInfo(String json) {
        // The JSON string is forwarded as is, without parsing; the second argument is null.
        EventBus.getDefault().post(new MessageEvent(1040, null, json));
    }

    /** 选一张图片上传, 地址交给网页的 androidUploadFileCallback; crop 为 true 时先裁剪 */
    @JavascriptInterface
    public void chooseFile(boolean crop) {
        // 2001 and 2002 differ only in whether cropping comes first.
        EventBus.getDefault().post(new MessageEvent(crop ? 2001 : 2002));
    }
}
