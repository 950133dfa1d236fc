/*
 * Immutable pair of a region's name and its calling code, with the code stored as an int and no
 * plus sign.
 */
package com.ixratia.login.entity;

/**
 * 国家或地区的电话区号
 */
public class ZoneNumberEntity {

    private String name;
    private int num;

    public ZoneNumberEntity(String name, int num) {
        this.name = name;
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }
}
