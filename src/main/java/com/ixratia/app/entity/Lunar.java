package com.ixratia.app.entity;

/**
 * Lunar date parts as ints; isleap marks a leap month.
 */
public class Lunar {

    public int lunarDay;//阴历日

    public int lunarMonth;//阴历月

    public int lunarYear;//农历年

    public boolean isleap;//是否是闰月
}
