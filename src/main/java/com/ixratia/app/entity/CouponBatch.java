/*
 * Describes a coupon batch: its activity link, type, validity window as strings, goods type and an
 * integer expired flag.
 */
package com.ixratia.app.entity;

public class CouponBatch {

    public String id;
    public String name;
    public String coupon_activity_id;
    public String type;
    public String validate_at;
    public String unvalidate_at;
    public String goods_type;
    public int expired;
}
