/*
 * Holds no data; Builder.build() returns a new empty instance each time.
 */
package com.ixratia.app.pay.bean;

/**
 * 商品使用的优惠券，Builder().build() 为不用优惠券
 */
public class CouponEntity {

    private CouponEntity() {
    }

    public static class Builder {

        public CouponEntity build() {
            return new CouponEntity();
        }
    }
}
