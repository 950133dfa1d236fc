package com.ixratia.login.entity;

/**
 * 登录接口的通用返回 { code, msg }，code 为 0 表示成功
 */
public class BaseBean {

    /**
     * 0 means success, and 4032 asks for Geetest verification. Otherwise msg holds the server
     * text.
     */
    public int code;
    public String msg;
}
