/*
 * Account profile for a user, with contact details, role, login statistics and authentication and
 * refresh tokens plus their expiry.
 */
package com.ixratia.app.entity;

public class User {

    public int id;
    public String name;
    public String email;
    public String phone;
    public String password;
    public String created_at;
    public String updated_at;
    public int version;
    public int role_id;
    public String slug;
    public String realname;
    public String crm_email;
    public String nickname;
    public int comment_forbidden;
    public String introduction;
    public String counters;
    public int login_count;
    public String last_login_ip;
    public String last_login_at;
    public String avatar_url;
    public String authentication_token;
    public String refresh_token;
    /**
     * The token expiry is numeric, unlike created_at, updated_at and last_login_at, which are kept
     * as strings.
     */
    public long token_expires_at;
}
