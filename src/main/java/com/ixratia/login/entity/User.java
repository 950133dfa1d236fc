/*
 * Basic user fields; ProfileData extends them with profile details.
 */
package com.ixratia.login.entity;

/**
 * 登录用户
 */
public class User {

    public String id;
    public String nickName;
    public String avatar;
}
