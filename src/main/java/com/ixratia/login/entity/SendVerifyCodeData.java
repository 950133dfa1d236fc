/*
 * Plain holder for a verification-code result; the geetest fields, including success, are kept as
 * the strings received.
 */
package com.ixratia.login.entity;

/**
 * 发送验证码的结果，code 4032 时带极验参数
 */
public class SendVerifyCodeData {

    public String geetest_gt;
    public String geetest_challenge;
    public String geetest_success;
    public String forbidSource;
}
