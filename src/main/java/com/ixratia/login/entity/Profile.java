/*
 * Profile response: BaseBean's code and msg, plus the user's profile in data.
 */
package com.ixratia.login.entity;

public class Profile extends BaseBean {

    public ProfileData data;
}
