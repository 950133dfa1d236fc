/*
 * Pairs an integer version with a Dict of lookup data.
 */
package com.ixratia.app.entity;

public class DictData {

    public int version;
    public Dict dict;
}
