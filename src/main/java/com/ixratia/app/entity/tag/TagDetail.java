/*
 * Holds one tag's header details (cover, name, follower count, id and follow state); its string
 * getters return an empty string for null fields, and getFollowCount renders the int fan count as
 * text, so 0 becomes "0".
 */
package com.ixratia.app.entity.tag;

public class TagDetail {

    private String cover = "";
    private String name = "";
    private int fan;
    private String id = "";
    private boolean follow_status;

    public String getCover() {
        if (cover == null) {
            return "";
        }
        return cover;
    }

    public String getFollowCount() {
        return String.valueOf(fan);
    }

    public String getId() {
        if (id == null) {
            return "";
        }
        return id;
    }

    public String getName() {
        if (name == null) {
            return "";
        }
        return name;
    }

    public boolean isFollow() {
        return follow_status;
    }
}
