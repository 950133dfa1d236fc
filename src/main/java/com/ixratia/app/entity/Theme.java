/*
 * Plain data holder for a theme with its id, text, cover and two URLs.
 */
package com.ixratia.app.entity;

/**
 * Description: 主题
 */
public class Theme {

    public int id;
    public String title;
    public String cover;
    public String description;
    public String related_url;
    public String url;

}
