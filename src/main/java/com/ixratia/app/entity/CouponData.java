/*
 * One coupon held by a user: code, status, string amount, draw and use times, and links to its
 * batch, activity and goods. The boolean checked sits alongside this data.
 */
package com.ixratia.app.entity;

public class CouponData {
    public int id;
    public boolean checked;
    public String user_id;
    public String coupon_batch_id;
    public String code;
    public String status;
    public int goods_id;
    /** 可用金额 */
    public String amount;
    public String goods_price_id;
    public String coupon_activity_id;
    public String draw_time;
    public String used_time;
    public String name;
    public CouponBatch coupon_batch;
    public CouponActivity coupon_activity;
    public Goods goods;
}
