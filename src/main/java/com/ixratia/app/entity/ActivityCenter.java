/*
 * Activity entry with title, cover and link, plus a popup cover and the flag that controls it.
 */
package com.ixratia.app.entity;

/**
 * 活动中心的一个活动，cover_popup_show 为 true 时首页弹出它的封面
 */
public class ActivityCenter {

    public String id;
    public String title;
    public String cover;
    public String url;
    public String cover_popup;
    public boolean cover_popup_show;
}
