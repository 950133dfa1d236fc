/*
 * Wraps a user's profile data. isMe compares this id, as a string, with the id held by
 * UserManager. When that matches, getName and getAvatar read from UserManager's current User
 * instead of this object's own fields. Counter getters return the string from the private Counters
 * holder and fall back to "0" when the holder or value is null; text getters fall back to an empty
 * string.
 */
package com.ixratia.app.entity.detail;

import android.support.annotation.Nullable;

import com.ixratia.app.entity.base.ShareData;
import com.ixratia.app.utils.AccountManager.UserManager;
import com.ixratia.login.entity.User;

public class UserDetail {

    private int id;
    private String name;
    private String title;
    private String avatar_url;
    private String introduction;
    private int is_author;

    private boolean follow_status;
    private Counters counters;
    private ShareData share_data;

    public SignData sign;

    private int is_video_author;
    private String unionid_weibo;

    public String getArticleCount() {
        // Counts are kept as strings and returned unchanged; a null holder or field gives "0", not
        // an empty string.
        return counters == null ? "0" : counters.post_create == null ? "0" : counters.post_create;
    }

    public String getAvatar() {
        // For the current user, avatar_url is ignored; if UserManager has no User, the result is
        // an empty string with no fallback to avatar_url.
        if (isMe()) {
            User user = UserManager.getInstance().getUser();
            return user == null ? "" : user.avatar;
        } else {
            return avatar_url == null ? "" : avatar_url;
        }
    }

    public String getDynamicCount() {
        return counters == null ? "0" : counters.dynamic == null ? "0" : counters.dynamic;
    }

    public String getFansCount() {
        return counters == null ? "0" : counters.fan == null ? "0" : counters.fan;
    }

    public String getFollowCount() {
        return counters == null ? "0" : counters.follow == null ? "0" : counters.follow;
    }

    public int getId() {
        return id;
    }

    public String getIntegral() {
        return counters == null ? "0" : counters.integral == null ? "0" : counters.integral;
    }

    public String getIntroduction() {
        return introduction == null ? "" : introduction;
    }

    public String getName() {
        if (isMe()) {
            User user = UserManager.getInstance().getUser();
            return user == null ? "" : user.nickName;
        } else {
            return name == null ? "" : name;
        }
    }

    @Nullable
    public ShareData getShareData() {
        // May return null, unlike the audio and video detail classes, which substitute a new
        // ShareData.
        return share_data;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getWeiboUID() {
        return unionid_weibo;
    }

    public boolean isAuthor() {
        return is_author == 1;
    }

    public boolean isFollow() {
        return follow_status;
    }

    public boolean isMe() {
        // Example: id 42 becomes "42" and is compared with the manager's id; equals returns false
        // when that id is null, so no user counts as me then.
        return String.valueOf(id).equals(UserManager.getInstance().getUserId());
    }

    public boolean isVideoAuthor() {
        return is_video_author == 1;
    }

    private static class Counters {
        private String dynamic;
        private String fan;
        private String follow;
        private String post_create;
        private String integral;
    }

    public static class SignData {
        /**
         * Public and read directly; no getter guards against sign being null.
         */
        public int sign_state;
        public int next_sign_integral;
    }
}
