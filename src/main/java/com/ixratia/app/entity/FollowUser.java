/*
 * Followed person with id, name, avatar, title, linked User and an is_author value that FocusItem
 * reads.
 */
package com.ixratia.app.entity;

public class FollowUser {

    public String id;
    public String name;
    public String avatar_url;
    public String title;
    /**
     * 1 是
     */
    int is_author;
    public User user;
}
