/*
 * Pairs an integer type code with an untyped object, so one list can hold items of several kinds.
 */
package com.ixratia.app.entity.base;

/**
 * 通用的CommonItem，让item可以随意扩展
 */
public class CommonItem {
    public int type;
    public Object object;
}
