package com.ixratia.login.entity;

/**
 * 登录返回：code 0 成功，4032 需要极验验证
 */
public class Ulogin extends BaseBean {

    /**
     * data holds either the token and user or the Geetest fields, depending on code.
     */
    public UloginData data;
}
