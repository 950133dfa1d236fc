/*
 * Models a paged list of trade records, each with an actual amount, a coupon list, coupon info
 * text, a creation time and a nested goods name. Getters map null strings to empty strings and
 * null objects to fresh empty ones, except getCoupons, which may return null.
 */
package com.ixratia.app.entity.subscribe;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixratia.app.entity.CouponData;

import java.util.ArrayList;
import java.util.List;

public class TradeList {

    private int limit;
    private int total_items;
    private int total_items_ptime;
    private int total_pages;
    private int current;
    private int next;
    private int before;
    private int first;
    private int last;
    private List<ItemsBean> items;

    @NonNull
    public List<ItemsBean> getItems() {
        // A null items field yields a new list on each call, so additions to it are lost.
        return items == null ? new ArrayList<>() : items;
    }

    public static class ItemsBean {
        private int id;
        private int goods_id;
        private String amount_actual;
        private List<CouponData> coupons;
        private String created_at;
        private String coupon_info;
        private GoodsBean goods;

        @NonNull
        public String getAmountActual() {
            return amount_actual == null ? "" : amount_actual;
        }

        @NonNull
        public String getCouponInfo() {
            return coupon_info == null ? "" : coupon_info;
        }

        /**
         * Unlike getItems, a missing coupon list is passed through as null, so callers must check
         * before iterating.
         */
        @Nullable
        public List<CouponData> getCoupons() {
            return coupons;
        }

        @NonNull
        public String getCreatedAt() {
            return created_at == null ? "" : created_at;
        }

        public int getGoodsId() {
            return goods_id;
        }

        @NonNull
        public GoodsBean getGoods() {
            // A missing goods yields a new GoodsBean whose name reads as an empty string.
            return goods == null ? new GoodsBean() : goods;
        }

        public int getId() {
            return id;
        }

        public static class GoodsBean {
            private String name;

            @NonNull
            public String getName() {

                return name == null ? "" : name;
            }
        }


    }
}
