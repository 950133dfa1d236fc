/*
 * Price entry whose only exposed field is the id, through getId.
 */
package com.ixratia.app.entity;

/**
 * 商品的一个价格
 */
public class Price {

    private int id;

    public int getId() {
        return id;
    }
}
