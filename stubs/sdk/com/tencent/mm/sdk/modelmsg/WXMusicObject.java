// Stand-in for the legacy WeChat SDK com.tencent.mm.sdk (libammsdk, not served by Maven Central; its opensdk
// uses another package): sign-in/share/pay service, no WeChat app is installed here.
package com.tencent.mm.sdk.modelmsg;

public class WXMusicObject implements WXMediaMessage.IMediaObject {
    public String musicUrl;
    public String musicDataUrl;
}
