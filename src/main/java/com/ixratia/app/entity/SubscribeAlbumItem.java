/*
 * Album with an id, title and cover, and whether the user follows it.
 */
package com.ixratia.app.entity;

/**
 * 专辑
 */
public class SubscribeAlbumItem {

    public String id;
    public String title;
    public String cover;
    public boolean follow_status;
}
