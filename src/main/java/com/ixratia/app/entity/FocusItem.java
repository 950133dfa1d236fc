/*
 * Followed item that may carry a tag, a column, a followed user or an album, with follow type,
 * status and switch fields.
 */
package com.ixratia.app.entity;

public class FocusItem {
    public String id;
    public Tag tag;

    // 热门专栏或作者
    public int switch_status;
    public String follow_type;
    public boolean follow_status;
    public Column column;
    public FollowUser follow_user;

    // favorite item
    public AlbumItem album;

    public boolean isAuthor() {
        // True only when a followed user exists and its is_author is exactly 1; any other value or
        // a null user gives false.
        return follow_user != null && follow_user.is_author == 1;
    }
}
