/*
 * Models a paged list of goods articles, each item carrying ids, titles, a summary, a cover,
 * timestamps and nested column, goods, counters and user objects. Only the item's id, goods id,
 * cover, published time, summary and title have getters, and the string ones map null to an empty
 * string. getItems never returns null.
 */
package com.ixratia.app.entity.subscribe;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class GoodsList {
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
        // A null items field gives a new empty list on every call, so changes to that list are not
        // kept and each call returns a different instance.
        return items == null ? new ArrayList<>() : items;
    }

    public static class ItemsBean {
        private int id;
        private int goods_id;
        private int user_id;
        private int column_id;
        private int related_company_id;
        private String related_company_name;
        private String related_company_type;
        private int monographic_id;
        private String extraction_tags;
        private String related_post_ids;
        private String catch_title;
        private String title;
        private Object title_mobile;
        private String summary;
        private String cover;
        private Object cover_mobile;
        private int total_words;
        private int close_comment;
        private String created_at;
        private String updated_at;
        private String published_at;
        /**
         * related_posts, title_mobile and cover_mobile are typed Object, so they can hold any
         * value shape without a fixed type.
         */
        private Object related_posts;
        private ColumnBean column;
        private GoodsBean goods;
        private CountersBean counters;
        private UserBean user;
        /**
         * db_counters is a wildcard list, so its element type is left open.
         */
        private List<?> db_counters;

        public String getCover() {
            return cover == null ? "" : cover;
        }

        public int getGoodsId() {
            return goods_id;
        }

        public int getId() {
            return id;
        }

        /**
         * The published time stays a raw string; any formatting or parsing is left to the caller.
         */
        public String getPublishedAt() {
            return published_at == null ? "" : published_at;
        }

        public String getSummary() {
            return summary == null ? "" : summary;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public static class ColumnBean {

            private int id;
            private String name;
            private String bg_color;
            private String introduction;
        }

        /**
         * This GoodsBean is distinct from the ones in BalanceTradeList and TradeList; it carries
         * more goods fields than just a name.
         */
        public static class GoodsBean {

            private int id;
            private String name;
            private String name_mobile;
            private String type;
            private String brief_intro;
            private String list_cover;
            private String detail_cover;
            private String description;
            private String producer_intro;
            private String state;
        }

        public static class CountersBean {

            private int like;
            private int favorite;
            private int comment;
            private int pv_mobile;
            private int view_count;
            private int pv;
            private int pv_app;
        }

        public static class UserBean {

            private int id;
            private String name;
            private String avatar_url;
            private String introduction;
        }
    }
}
