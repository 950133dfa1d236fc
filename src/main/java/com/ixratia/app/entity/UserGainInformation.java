/*
 * Profile details with an id, sex, job, industry and a Date birthday.
 */
package com.ixratia.app.entity;

import java.util.Date;

public class UserGainInformation {
    public String id;
    public String sex;
    public String job;
    public String industry;
    public Date birthday;
}
