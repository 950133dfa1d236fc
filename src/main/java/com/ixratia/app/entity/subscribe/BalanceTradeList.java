/*
 * Models a paged list of balance trade items, each with an amount, refund and recharge flags, a
 * creation time and a nested goods name. Getters replace absent values with empty strings, empty
 * lists or fresh empty objects, so callers can chain calls such as
 * getItems().get(i).getGoods().getName() without null checks.
 */
package com.ixratia.app.entity.subscribe;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class BalanceTradeList {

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
        // When items is null, a new list is built on each call, so anything added to it is dropped
        // rather than stored.
        return items == null ? new ArrayList<>() : items;
    }

    public static class ItemsBean {
        private int id;
        private int goods_id;
        private String amount;
        private boolean is_refund;
        private boolean is_recharge;
        private String created_at;

        private GoodsBean goods;

        public boolean isRefund() {
            return is_refund;
        }

        @NonNull
        public String getAmount() {
            return amount == null ? "" : amount;
        }

        public boolean isRecharge() {
            return is_recharge;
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
            // A missing goods yields a new GoodsBean whose getName returns an empty string.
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
