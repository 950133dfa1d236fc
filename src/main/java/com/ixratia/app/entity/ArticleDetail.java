package com.ixratia.app.entity;

/**
 * 文章详情
 */
public class ArticleDetail {

    public String id;
    public String title;
    public String summary;
    /** 正文 HTML */
    public String content;
    public String cover;
    /**
     * Kept as the server's string. No parsing happens here.
     */
    public String published_at;
    /** 分享与原文地址 */
    public String url;
    public User user;
    public Counters counters;
    public boolean is_favorite;
    /** 所属付费专栏 (goods) */
    public String goods_id;
    /** 付费内容, 未购买: 只有摘要 */
    public boolean locked;
}
