/*
 * Response wrapper with an integer code, a message and a DataBean payload holding an amount and an
 * id. Its getters never return null: a missing payload yields an empty DataBean, whose getters
 * return empty strings. Callers can therefore chain getData().getAmount() without null checks.
 */
package com.ixratia.app.entity;

import android.support.annotation.NonNull;

public class CouponProper {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    @NonNull
    public DataBean getData() {
        // The empty DataBean is built fresh on each call and is not stored, so changes made to it
        // are lost.
        if (data == null) {
            return new DataBean();
        }
        return data;
    }

    public String getMessage() {
        return msg;
    }

    public static class DataBean {

        private String amount;
        private String id;

        @NonNull
        public String getAmount() {
            if (amount == null) {
                return "";
            }
            return amount;
        }

        @NonNull
        public String getId() {
            if (id == null) {
                return "";
            }
            return id;
        }
    }
}
