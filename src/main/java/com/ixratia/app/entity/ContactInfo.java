/*
 * Plain holder for a phone number and a weixin value, both kept as strings.
 */
package com.ixratia.app.entity;

public class ContactInfo {

    public String phone;
    public String weixin;
}
