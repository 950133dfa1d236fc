package com.ixratia.app.ui.callback;

import android.webkit.JavascriptInterface;

import com.ixratia.app.entity.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 网页里的 window.kr36: 网页把微信分享信息 (window.WEIXINSHARE 的 JSON) 交给原生, 由 MessageEvent 1040 送到网页容器
 */
public class KrJavascriptInterface {

    @JavascriptInterface
    public void loadWeixinShareInfo(String json) {
        EventBus.getDefault().post(new MessageEvent(1040, null, json));
    }
}
