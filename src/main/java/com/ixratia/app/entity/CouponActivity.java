/*
 * Describes a coupon activity by id, name and type, with its brand's name and cover.
 */
package com.ixratia.app.entity;

public class CouponActivity {
    public String id;
    public String name;
    public String type;
    public String brand_name;
    public String brand_cover;
}
