/*
 * Goods item used in lists, detail pages and checkout: names, covers, intros, validity times,
 * prices, counters and audio chapters. getPrices, getPricesCurrent, getCounters and getPosts
 * create and store an empty value on first call when the field is null. They never return null,
 * and later calls see the same instance. Checkout state (realPrice, coupon, balance, enough) is
 * set by callers through setters. realPrice and coupon fall back to an empty string or a default
 * coupon when null.
 */
package com.ixratia.app.entity;

import android.support.annotation.NonNull;

import com.ixratia.app.entity.detail.AudioDetail;
import com.ixratia.app.pay.bean.CouponEntity;
import com.ixratia.app.player.model.Audio;

import java.util.ArrayList;
import java.util.List;

public class Goods {

    public String chapters;
    public String produced_at;
    private String valid_at;
    private int id;
    private String type;
    private int user_id;
    private String state;
    private String name;
    public boolean is_new;
    /**
     * 是否关注（关注列表用）
     */
    public boolean isSubscribe;
    /**
     * 书籍简介
     */
    private String producer_intro;
    /**
     * 简介
     */
    private String description;
    public String summary_cover;
    public String qrcode_url;
    /**
     * 类型简介
     */
    private String brief_intro;
    private String name_mobile;
    /**
     * 头部封面图
     */
    private String detail_cover;
    /**
     * 列表封面
     */
    private String list_cover;
    private String key;
    private String type_value;
    /**
     * 外部刻度
     */
    private String external_scale;
    /**
     * 音频商品章节
     */
    public List<AudioDetail> audios;

    /**
     * 商品类型id
     */
    public String classification;
    /**
     * 商品类型
     */
    public String classification_name;

    /**
     * 播放音频列表
     */
    public List<Audio> playerAudios;

    /**
     * 商品价格（非会员用户）
     */
    private List<Price> prices;
    /**
     * 专栏、深度阅读商品价格（会员用户）
     */
    private List<Price> prices_current;
    /**
     * 添加人
     */
    private int user_id_edited;
    private String created_at;
    private String updated_at;
    public int is_free;
    private String unvalid_at;
    private Counters counters;
    private List<Post> posts;
    private String shelved_at;
    private String unshelved_at;
    private boolean enough;
    /**
     * 商品实际价格
     */
    private String realPrice = "";
    /**
     * 优惠劵信息
     */
    private CouponEntity coupon = new CouponEntity.Builder().build();

    /**
     * 余额
     */
    private String balance = "";

    public boolean isEnough() {
        return enough;
    }

    public void setEnough(boolean enough) {
        this.enough = enough;
    }

    @NonNull
    public String getBalance() {
        return balance;
    }

    public void setBalance(@NonNull String balance) {
        this.balance = balance;
    }

    /**
     * Stores the new empty list back in the field, so items a caller adds are kept:
     * getPrices().add(p) followed by getPrices().size() gives 1.
     */
    public List<Price> getPrices() {
        if (prices == null) {
            prices = new ArrayList<>();
        }
        return prices;
    }

    /**
     * Same lazy rule as getPrices, for the member price list.
     */
    public List<Price> getPricesCurrent() {
        if (prices_current == null) {
            prices_current = new ArrayList<>();
        }
        return prices_current;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameMobile() {
        return name_mobile;
    }

    public String getType() {
        return type;
    }

    public String getProducerIntro() {
        return producer_intro;
    }

    public String getDescription() {
        return description;
    }

    @NonNull
    public String getRealPrice() {
        // Returns "" for a null field, so callers always get a string.
        if (realPrice == null) {
            return "";
        }
        return realPrice;
    }

    public void setRealPrice(@NonNull String realPrice) {
        this.realPrice = realPrice;
    }

    public String getBriefIntro() {
        return brief_intro;
    }

    public String getTypeValue() {
        return type_value;
    }

    public String getUnvalidAt() {
        return unvalid_at;
    }

    /**
     * A default Counters reads zero for every count and is kept for later calls.
     */
    public Counters getCounters() {
        if (counters == null) {
            counters = new Counters();
        }
        return counters;
    }

    /**
     * The empty list is stored, so posts added through it stay on this Goods.
     */
    public List<Post> getPosts() {
        if (posts == null) {
            posts = new ArrayList<>();
        }
        return posts;
    }


    public String getValidAt() {
        return valid_at;
    }

    public String getListCover() {
        return list_cover;
    }

    public String getDetailCover() {
        return detail_cover;
    }

    @NonNull
    public CouponEntity getCoupon() {
        // Unlike the list getters, a null coupon is not stored back: each call builds a new
        // default, and changes to it are lost.
        if (coupon == null) {
            return new CouponEntity.Builder().build();
        }
        return coupon;
    }

    public void setCoupon(@NonNull CouponEntity coupon) {
        this.coupon = coupon;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
