/*
 * Holds five share strings with getters only. Values are set only through the five-argument
 * constructor; the no-argument constructor leaves them all null.
 */
package com.ixratia.app.module.common.share.bean;

/**
 * 接口返回的分享信息（音频详情的 share）
 */
public class ShareBean {

    private String id;
    private String title;
    private String sTitle;
    private String url;
    private String cover;

    public ShareBean() {
    }

    public ShareBean(String id, String title, String sTitle, String url, String cover) {
        this.id = id;
        this.title = title;
        this.sTitle = sTitle;
        this.url = url;
        this.cover = cover;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSTitle() {
        return sTitle;
    }

    public String getUrl() {
        return url;
    }

    public String getCover() {
        return cover;
    }
}
