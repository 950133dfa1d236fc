package com.ixratia.login.entity;

/**
 * 第三方账号信息
 */
public class TpuserData {

    /** 1 已绑定 (ulogin 为登录结果), 2 未绑定 (去绑定手机号), 3 该账号用过别的登录方式 (让用户选择) */
    public int status;
    /** 第三方账号的标识, 绑定时带上 */
    public String tpuser;
    public String user_name;
    /**
     * Together with user_name, this fills the login choice shown for status 3.
     */
    public String old_platform;
    public UloginData ulogin;
    /** 账号被封禁的来源, 见 UserManager.isForbid */
    public String forbidSource;
}
