/*
 * Wraps a list of CouponData items, with no logic of its own.
 */
package com.ixratia.app.entity;

import java.util.List;

public class Coupon {

    public List<CouponData> items;

}
