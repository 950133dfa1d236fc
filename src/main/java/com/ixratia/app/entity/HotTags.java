/*
 * Hot tag row on BaseOrm with a unique integer id, name and slug, ad and promotion fields, a
 * cover, a favorite flag and an optional column.
 */
package com.ixratia.app.entity;

import com.litesuits.orm.db.annotation.Unique;

/**
 * 热门标签
 */
public class HotTags extends BaseOrm {

    @Unique
    public int id;
    public String name;
    public String slug;

    public String adUrl;
    public String materielName;
    //商业广告标识
    public int isPromotion;
    public String promotionUrl;

    public String cover;
    public Column column;//该字段视为是否作者如果没有字段则是标签，有字段则是作者
    public boolean is_favorite;
}
