/*
 * Serializable record of a user's bound email and phone, whether WeChat and Weibo are linked, and
 * the linked display names.
 */
package com.ixratia.app.entity;

import java.io.Serializable;

public class UserInfoAccount implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible
     * changes to the class.
     */
    private static final long serialVersionUID = 1L;
    public String email;
    public String phone;
    public boolean wechat;
    public boolean weibo;
    public String weiboName;
    public String wechatName;

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Getters and setters cover only email, phone and the two link flags, so weiboName and
     * wechatName are read and written directly.
     */
    public boolean getWechat() {
        return wechat;
    }

    public boolean getWeibo() {
        return weibo;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setWechat(boolean wechat) {
        this.wechat = wechat;
    }

    public void setWeibo(boolean weibo) {
        this.weibo = weibo;
    }
}
