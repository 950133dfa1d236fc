/*
 * Models a follower list. Each Fan wraps a User and forwards avatar, name, title, id and the
 * author flag to it, falling back to a fresh User's empty defaults when the user field is null.
 * The follow state is the only field with a setter, and isMe compares the wrapped user id with the
 * id held by the UserManager singleton.
 */
package com.ixratia.app.entity.user;

import com.ixratia.app.utils.AccountManager.UserManager;

import java.util.ArrayList;
import java.util.List;

public class Fans {

    private List<Fan> items = new ArrayList<>();

    public List<Fan> getItems() {
        if (items == null) {
            return new ArrayList<>();
        }
        return items;
    }

    public static class Fan {

        public String id = "";
        private boolean follow_status;
        private User user = new User();

        private User getUser() {
            return user == null ? new User() : user;
        }

        public String getAvatar() {
            return getUser().getAvatar();
        }

        public String getId() {
            return id == null ? "" : id;
        }

        public String getName() {
            return getUser().getName();
        }

        public String getTitle() {
            return getUser().getTitle();
        }

        public String getUserId() {
            return getUser().getId();
        }

        public boolean isAuthor() {
            return getUser().isAuthor();
        }

        public boolean isFollow() {
            return follow_status;
        }

        /**
         * The only mutator in these classes; it changes the follow state in place on an existing
         * Fan.
         */
        public void setFollow(boolean followed) {
            this.follow_status = followed;
        }

        /**
         * getUserId never returns null, so equals is called on a non-null string; if the
         * UserManager id is null, the result is false.
         */
        public boolean isMe() {
            return getUserId().equals(UserManager.getInstance().getUserId());
        }
    }

    public static class User {

        private String id = "";
        private String title = "";
        private String name = "";
        private String avatar_url = "";
        private int is_author;

        public String getAvatar() {
            return avatar_url == null ? "" : avatar_url;
        }

        public String getId() {
            return id == null ? "" : id;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public boolean isAuthor() {
            return is_author == 1;
        }
    }
}
