/*
 * Comment model parsed from the server, plus local flags used to lay out the list. Helper methods
 * hide the null checks. getUserName falls back to an empty string, isSelf compares user_id with
 * the logged-in user's id from UserManager, and parentIsAuthor is false when there is no parent.
 */
package com.ixratia.app.entity;

import com.ixratia.app.utils.AccountManager.UserManager;

import java.util.List;

/**
 * 评论：一级评论带 child（回复列表），回复带 parent（被回复的评论）
 */
public class Comment2 {

    public String id;
    public String user_id;
    public String first_level_id;
    public String content;
    public String created_at;
    /** 1：直接回复一级评论 */
    public int answer_level_one;
    public User user;
    public Comment2 parent;
    public List<Comment2> child;
    public Counters counters;
    private int is_author;
    private boolean praise_status;

    // 本地
    public boolean isChild;
    public boolean isFirstChild;
    public boolean deleted;

    public String getUserName() {
        return user == null || user.name == null ? "" : user.name;
    }

    /** 评论者是文章作者 */
    public boolean isAuthor() {
        return is_author == 1;
    }

    public boolean parentIsAuthor() {
        return parent != null && parent.isAuthor();
    }

    public boolean isSelf() {
        return user_id != null && user_id.equals(UserManager.getInstance().getUserId());
    }

    public boolean isLike() {
        return praise_status;
    }

    /** 点赞或取消点赞，点赞数随之增减 */
    public void setLikeStatus(boolean like) {
        // A repeated status returns early so the count is not changed twice, and a missing
        // counters object is created first. Example: with 0 likes, unliking gives max(0, −1),
        // which is 0, so the count never goes negative.
        if (like == praise_status) return;
        praise_status = like;
        if (counters == null) counters = new Counters();
        counters.like = Math.max(0, counters.like + (like ? 1 : -1));
    }
}
