/*
 * Profile fields that all start as empty strings rather than null; job and industry get their
 * value in the constructor.
 */
package com.ixratia.app.entity;

public class UserInformation {
    public String id = "";
    public String sex = "";
    public String job ;
    public String industry ;
    public String birthday = "";
    public String intro = "";

    public UserInformation() {

        job= "";
        industry= "";
        intro = "";
    }
}
