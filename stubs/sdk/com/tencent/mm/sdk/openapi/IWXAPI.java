// Stand-in for the legacy WeChat SDK com.tencent.mm.sdk (libammsdk, not served by Maven Central; its opensdk
// uses another package): sign-in/share/pay service, no WeChat app is installed here.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
