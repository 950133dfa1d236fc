/*
 * Holds the WeChat user's avatar URL and nickname, which WeChatAuth fills from the userinfo JSON
 * by field name.
 */
package com.ixratia.login.entity;

public class WXUserInfo {

    public String headimgurl;
    public String nickname;
}
