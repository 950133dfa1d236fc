/*
 * Integer counters for an item: page views split by web, mobile and app, comments, likes, fans,
 * favorites, published posts and views. There are getters but no setters, so values must be filled
 * from outside this class's code. A fresh instance reads zero everywhere, which is what
 * Goods.getCounters hands out when it has none.
 */
package com.ixratia.app.entity;

public class Counters {

    private int pv;
    private int pv_mobile;
    private int pv_app;
    /**
     * comment, like and fan are public as well; fan has no getter, so direct field access is the
     * only way to read it.
     */
    public int comment;
    public int like;
    public int fan;
    private int favorite;
    private int published_post_total;
    private int view_count;

    public int getPv() {
        return pv;
    }

    public int getPvMobile() {
        return pv_mobile;
    }

    public int getPvApp() {
        return pv_app;
    }

    public int getPublishedPostTotal() {
        return published_post_total;
    }

    public int getComment() {
        return comment;
    }

    public int getLike() {
        return like;
    }

    public int getFavorite() {
        return favorite;
    }

    public int getViewCount() {
        return view_count;
    }
}
