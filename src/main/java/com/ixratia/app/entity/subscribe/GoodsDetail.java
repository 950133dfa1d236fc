/*
 * Models a goods detail response: a code, a message and a DataBean with the goods' names, covers,
 * texts, validity times, rights and subscription flags, a config block, price lists and share
 * data. Most getters turn missing strings into empty strings and missing nested objects into fresh
 * empty instances. So a screen can read getData().getGoodsConfig().getHeadCover() or
 * getData().getPricesCurrent().getAmount() without null checks. A few getters pass the raw value
 * through and may return null.
 */
package com.ixratia.app.entity.subscribe;

import android.support.annotation.NonNull;

import com.ixratia.app.entity.CouponActivity;
import com.ixratia.app.entity.base.ShareData;

import java.util.List;

public class GoodsDetail {

    private int code;
    private DataBean data;
    private String msg;

    public int getCode() {
        return code;
    }

    @NonNull
    public DataBean getData() {
        // A fresh empty DataBean stands in for absent data, so its int getters return 0 and its
        // string getters return empty strings.
        return data == null ? new DataBean() : data;
    }

    /**
     * Unlike most getters here, the message is returned as is and can be null.
     */
    public String getMessage() {
        return msg;
    }

    public static class DataBean {

        private int id;
        private int user_id;
        private int weight;
        private int is_free;
        private String type;
        private String type_value;
        private String name;
        private String name_mobile;
        private String list_cover;
        private String detail_cover;
        private String key;
        private String iban;
        private String description;
        private String brief_intro;
        private String producer_intro;
        private String state;
        private String shelved_at;
        private Object unshelved_at;
        private int user_id_edited;
        private String created_at;
        private String updated_at;
        private String valid_at;
        private String unvalid_at;
        private boolean has_rights;
        private boolean is_subscribe;
        private ExtensionBean extension;
        private CouponActivity brand_info;
        private Object counters;
        private GoodsConfigBean goods_config;
        private Object goods_config_h5;
        private Object goods_config_app;
        private Object goods_config_web;
        public String summary_cover;
        public String distribution_scale;
        private String external_scale;
        private List<PricesBean> prices;
        private List<PricesCurrentBean> prices_current;
        private ShareData share_data;

        /**
         * Returns the raw brand_info, which is null when absent.
         */
        public CouponActivity getBrand_info() {
            return brand_info;
        }

        @NonNull
        public String getDescription() {
            return description == null ? "" : description;
        }

        @NonNull
        public String getDetailCover() {
            return detail_cover == null ? "" : detail_cover;
        }

        public int getId() {
            return id;
        }

        @NonNull
        public String getName() {
            return name == null ? "" : name;
        }

        /**
         * Returns name_mobile unchanged, so it may be null, unlike getName.
         */
        public String getNameMobile() {
            return name_mobile;
        }

        /**
         * Only the first element of prices_current is used; later entries are ignored.
         */
        @NonNull
        public PricesCurrentBean getPricesCurrent() {
            // A null list, an empty list or a null first element all give a new empty
            // PricesCurrentBean; for example, [null, p] yields the empty bean, not p.
            if (prices_current == null) {
                return new PricesCurrentBean();
            }
            return prices_current.isEmpty() || prices_current.get(0) == null ? new PricesCurrentBean() : prices_current.get(0);
        }

        @NonNull
        public String getUnvalidAt() {
            return unvalid_at == null ? "" : unvalid_at;
        }

        @NonNull
        public String getValidAt() {
            return valid_at == null ? "" : valid_at;
        }

        public boolean hasRights() {
            return has_rights;
        }

        public boolean isFree() {
            // Only the exact value 1 counts as free; 0, 2 or any other value gives false.
            return is_free == 1;
        }

        @NonNull
        public GoodsConfigBean getGoodsConfig() {
            return goods_config == null ? new GoodsConfigBean() : goods_config;
        }

        public boolean isSubscribe() {
            return is_subscribe;
        }


        @NonNull
        public String getType() {
            return type == null ? "" : type;
        }


        public ShareData getShareData() {
            return share_data == null ? new ShareData() : share_data;
        }

        @NonNull
        public String getTypeValue() {
            return type_value == null ? "" : type_value;
        }

        public static class ExtensionBean {
            private int id;
            private int user_id;
            private int goods_id;
            private String content;
            private String created_at;
            private String updated_at;
            private int user_id_edited;
        }


        /**
         * Text and image fields of the goods' configuration; every getter maps null to an empty
         * string, so the empty fallback from getGoodsConfig reads as all-empty text.
         */
        public static class GoodsConfigBean {

            private String head_cover;
            private String author_intro;
            private String goods_detail_bg;
            private String subscription_notice;
            private String special_recommend;
            private String suit_for;
            private String goods_intro;   // 商品简介

            @NonNull
            public String getAuthorIntro() {
                return author_intro == null ? "" : author_intro;
            }

            @NonNull
            public String getGoodsDetailBg() {
                return goods_detail_bg == null ? "" : goods_detail_bg;
            }

            @NonNull
            public String getGoodsIntro() {
                return goods_intro == null ? "" : goods_intro;
            }

            @NonNull
            public String getHeadCover() {
                return head_cover == null ? "" : head_cover;
            }

            @NonNull
            public String getSpecialRecommend() {
                return special_recommend == null ? "" : special_recommend;
            }

            @NonNull
            public String getSubscriptionNotice() {
                return subscription_notice == null ? "" : subscription_notice;
            }

            @NonNull
            public String getSuitFor() {
                return suit_for == null ? "" : suit_for;
            }
        }

        /**
         * Mirrors the price fields of PricesCurrentBean, but started_at and finished_at are typed
         * Object, so they can hold a value of any type.
         */
        public static class PricesBean {

            private int id;
            private int goods_id;
            private int user_id;
            private String type;
            private String sale_type;
            private int sale_number;
            private int sale_limit;
            private String sale_unit;
            private String amount;
            private String description;
            private String created_at;
            private String updated_at;
            private int user_id_edited;
            private Object started_at;
            private Object finished_at;
        }

        /**
         * One price entry as returned by getPricesCurrent; when no entry exists, an empty instance
         * stands in, giving id 0 and an empty amount and description.
         */
        public static class PricesCurrentBean {

            private int id;
            private int goods_id;
            private int user_id;
            private String type;
            private String sale_type;
            private int sale_number;
            private int sale_limit;
            private String sale_unit;
            private String amount;
            private String description;
            private String created_at;
            private String updated_at;
            private int user_id_edited;
            private String started_at;
            private String finished_at;
            /**
             * amount_origin and description_origin are public fields with no null mapping, so
             * readers must handle null themselves.
             */
            public String amount_origin;
            public String description_origin;

            public String getAmount() {
                return amount == null ? "" : amount;
            }

            @NonNull
            public String getDescription() {
                return description == null ? "" : description;
            }

            public int getId() {
                return id;
            }
        }
    }
}
