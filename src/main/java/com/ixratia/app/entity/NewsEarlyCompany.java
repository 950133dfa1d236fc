/*
 * Early-stage project item. The id is private and read through getId; the other fields are public
 * for display.
 */
package com.ixratia.app.entity;

/**
 * 早期项目
 */
public class NewsEarlyCompany {

    private String id;
    public String name;
    public String cover;
    public String published_at;
    /** 行业标签 */
    public String tag;
    /** 融资阶段 */
    public String phase;

    public String getId() {
        return id;
    }
}
