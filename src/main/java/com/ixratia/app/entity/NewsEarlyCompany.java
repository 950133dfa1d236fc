package com.ixratia.app.entity;

/**
 * 早期项目
 */
public class NewsEarlyCompany {

    private String id;

    public String getId() {
        return id;
    }
}
