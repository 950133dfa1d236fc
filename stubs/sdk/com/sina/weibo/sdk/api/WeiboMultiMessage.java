// Stand-in for the Sina Weibo Android SDK 3.x (weiboSDKCore, not served by Maven Central): Weibo share service;
// no Weibo app is installed here.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
}
