package com.ixratia.app.app;

/**
 * 服务器地址与站内 H5 页面
 */
public class AppConfig {

    /** 站点域名 */
    public static final String HOST = "media.example";

    private static final String WEB = "https://" + HOST;

    /** 我的余额 */
    public static final String MY_BALANCE_URL = WEB + "/my/balance";
    /** 兑换码 */
    public static final String EXCHANGE_CODE_URL = WEB + "/my/exchange-code";
    /** 早起打卡 (打卡首页) */
    public static final String CLOCK_IN_URL = WEB + "/clock/home";
    /** 积分任务 */
    public static final String CREDIT_TASK_URL = WEB + "/credit/task";
    /** 积分商城 */
    public static final String CREDIT_MALL_URL = WEB + "/credit/mall";
    /** 签到规则 */
    public static final String SIGN_RULE_URL = WEB + "/sign/rule";
    /** 签到页的积分商城 */
    public static final String SIGN_MALL_URL = WEB + "/credit/mall?from=sign";
    /** 积分说明 */
    public static final String CREDITS_PAGE_URL = WEB + "/credit/rule";

    /** API 根地址: system property "ixratia.api" (e.g. a local server), else the production host; ends with "/" */
    public static String apiBaseUrl() {
        String url = System.getProperty("ixratia.api", WEB + "/");
        return url.endsWith("/") ? url : url + "/";
    }
}
