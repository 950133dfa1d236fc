/*
 * Read-only holder of a Weibo user's large avatar URL and screen name; no setter or constructor
 * assigns them.
 */
package com.ixratia.login.entity;

public class WeiboUser {

    private String avatar_large;
    private String screen_name;

    public String getAvatar_large() {
        return avatar_large;
    }

    public String getScreen_name() {
        return screen_name;
    }
}
