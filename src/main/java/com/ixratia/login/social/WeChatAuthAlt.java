package com.ixratia.login.social;

/**
 * 另一个微信应用 (网页中的微信授权) 的授权: 回调的 url 不含主应用的 app id 时由它处理
 */
public class WeChatAuthAlt extends WeChatAuth {

    /**
     * One shared instance. The private constructor keeps it the only one.
     */
    private static final WeChatAuthAlt INSTANCE = new WeChatAuthAlt();

    private WeChatAuthAlt() {
        super("YOUR_WECHAT_ALT_APP_ID", "YOUR_WECHAT_ALT_APP_SECRET");
    }

    public static WeChatAuthAlt getInstance() {
        return INSTANCE;
    }
}
