/*
 * Immutable pair of goods id and price id, passed to the order requests of both pay managers. The
 * builder can set either field in any order; a field never set stays null.
 */
package com.ixratia.app.pay.bean;

/**
 * 一次支付：商品 id 和它的价格 id
 */
public class PayEntity {

    private final String id;
    private final String priceId;

    private PayEntity(PayEntityBuilder builder) {
        this.id = builder.id;
        this.priceId = builder.priceId;
    }

    public String getId() {
        return id;
    }

    public String getPriceId() {
        return priceId;
    }

    public static class PayEntityBuilder {
        private String id;
        private String priceId;

        public PayEntityBuilder id(String id) {
            this.id = id;
            return this;
        }

        public PayEntityBuilder priceId(String priceId) {
            this.priceId = priceId;
            return this;
        }

        public PayEntity build() {
            return new PayEntity(this);
        }
    }
}
