// Stand-in for the legacy WeChat SDK com.tencent.mm.sdk (libammsdk, not served by Maven Central; its opensdk
// uses another package): sign-in/share/pay service, no WeChat app is installed here.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {
    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
