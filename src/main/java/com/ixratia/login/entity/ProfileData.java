/*
 * Profile fields are kept as the raw strings the server sends, including sex and birthday, with no
 * format checks here.
 */
package com.ixratia.login.entity;

/**
 * 登录用户的资料：在 User 之外还有手机号、性别、生日、简介、职位、行业
 */
public class ProfileData extends User {

    public String phone;
    public String sex;
    public String birthday;
    public String intro;
    public String job;
    public String industry;
}
