/*
 * Holds what the server puts in a login response's data field; any field the server does not send
 * stays null.
 */
package com.ixratia.login.entity;

/**
 * 登录结果：登录凭证和用户，或者（code 4032 时）极验参数
 */
public class UloginData {

    /** 登录凭证，之后的请求都要带上 */
    public String token;
    public User user;

    // 极验
    public String gt;
    public String challenge;
    public String success;

    /** 账号被封禁的来源，见 UserManager.isForbid */
    public String forbidSource;
}
