/*
 * Hot author shown in a list, with profile text, order, follow and read flags, a view sum and a
 * view count string. isMe compares the author's id with the signed-in user's id.
 */
package com.ixratia.app.entity;

import com.ixratia.app.utils.AccountManager.UserManager;
import com.google.gson.annotations.SerializedName;

/**
 * 热门作者实体类
 */
public class HotAuthor {
    public String id;
    public String name;
    public String title;
    public String introduction;
    public String avatar_url;
    public int order;
    public boolean isFollow;
    public boolean isRead;
    /**
     * Filled from the JSON key view_sum.
     */
    @SerializedName("view_sum")
    public int sum_view;
    public String viewCount;

    public boolean isMe() {
        // String.valueOf turns a null id into the text "null" instead of throwing; the result is
        // compared with UserManager's current user id.
        return String.valueOf(id).equals(UserManager.getInstance().getUserId());
    }

}
