/*
 * Purchase entry: the order id, read through getId, and the Goods that was bought.
 */
package com.ixratia.app.entity;

/**
 * 已购买的商品（一笔已支付的订单）
 */
public class SubscribeGoods {

    private int id;
    public Goods goods;

    public int getId() {
        return id;
    }

    public Goods getGoods() {
        return goods;
    }
}
