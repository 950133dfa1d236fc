/*
 * Models a user's activity feed. Dynamics holds Event entries; each Event carries an Extra
 * describing the followed or commented entity, and Extra in turn holds a PostExtra with a goods id
 * and free and tovc values. Event.getType turns the action and follow_type strings into an int
 * code, while Extra.getEntityType passes commentable_type plus the PostExtra values to
 * CommonActions.getType. Most getters replace null with an empty string or a fresh object, so
 * chains such as getExtra().isAuthor() need no null checks.
 */
package com.ixratia.app.entity.user;

import android.text.TextUtils;

import com.ixratia.app.R;
import com.ixratia.app.entity.TemplateInfo;
import com.ixratia.app.module.common.CommonActions;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.utils.TimeFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class Dynamics {

    private List<Event> items = new ArrayList<>();

    /**
     * Returns a new empty list, which is not stored, when items is null.
     */
    public List<Event> getItems() {
        if (items == null) {
            return new ArrayList<>();
        }
        return items;
    }

    public static class Event {

        private String id = "";
        public String entity_id;
        public String entity_type;
        private String follow_type = "";
        private String action = "";
        private String created_at = "";
        private String state = "";
        public String basic_comment_state = "";
        private Extra extra = new Extra();
        public String follow_id = "";
        public TemplateInfo template_info;

        /**
         * Returns a new Extra without storing it when extra is null, so isAuthor then reports
         * false.
         */
        public Extra getExtra() {
            return extra == null ? new Extra() : extra;
        }

        public String getId() {
            return id;
        }

        public String getState() {
            return state;
        }

        /**
         * Uses the month-day dash format, where the article list uses the one-argument formatTime.
         */
        public String getTime() {
            return TimeFormatUtils.formatTime(TimeFormatUtils.stringToLong(created_at),
                    TimeFormatUtils.MONTH_DAY_DASH_FORMAT);
        }

        /**
         * Checks action first and looks at follow_type only for "follow": follow with user gives
         * 2, tag 3, column 4 and album 6. Any comment action gives 5. Everything else falls
         * through to 1, including a follow with any other follow_type such as "reply_comment".
         */
        public int getType() {
            if ("follow".equals(action)) {
                if ("user".equals(follow_type)) {
                    return 2;
                } else if ("column".equals(follow_type)) {
                    return 4;
                } else if ("tag".equals(follow_type)) {
                    return 3;
                } else if ("album".equals(follow_type)) {
                    return 6;
                }
            } else if ("comment".equals(action)) {
                return 5;
            }
            return 1;
        }

        public boolean isAuthor() {
            return getExtra().isAuthor();
        }

        /**
         * Tests follow_type, not action, so its result does not depend on the code returned by
         * getType.
         */
        public boolean isReplyComment() {
            return "reply_comment".equals(follow_type);
        }
    }

    public static class Extra {

        private String id = "";
        private String title = "";
        private String column_name = "";
        public String album_name = "";
        private String cover = "";
        private String avatar_url = "";
        public String name = "";
        private String commentable_type = "";
        private String commentable_id = "";
        public String content = "";
        private int is_author;
        private String type;
        private PostExtra extra;
        public String entity_type;
        public String parent_user_name;
        public String parent_content;

        public String getAvatar() {
            return avatar_url == null ? "" : avatar_url;
        }

        public String getColumnName() {
            return column_name == null ? "" : column_name;
        }

        public String getContent() {
            return content == null ? "" : content;
        }

        public String getCover() {
            return cover == null ? "" : cover;
        }

        public String getEntityId() {
            return commentable_id == null ? "" : commentable_id;
        }

        public String getEntityType() {
            return CommonActions.getType(getType(), goodsId(), isFree(), isToVC());
        }

        public String getId() {
            return id == null ? "" : id;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        /**
         * Falls back to the default comment name resource when parent_user_name is null or empty,
         * then formats the chosen name into the reply suffix resource.
         */
        public String getReplayName() {
            String name = TextUtils.isEmpty(parent_user_name) ? ResourceUtils.getString(R.string.comment_name_default)
                    : parent_user_name;
            return ResourceUtils.getString(R.string.cmm_reply_suffix, name);
        }

        public String getReplayContent() {
            return parent_content == null ? "" : parent_content;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getType() {
            return commentable_type == null ? "" : commentable_type;
        }

        public boolean isAudioColumn() {
            return "audio".equals(type);
        }

        public boolean isAuthor() {
            return is_author == 1;
        }

        public boolean isVideo() {
            return "video".equals(entity_type);
        }

        /**
         * These three helpers read PostExtra and return 0, false and 0 when it is null; only an
         * is_free value of 1 counts as free.
         */
        private long goodsId() {
            return extra == null ? 0 : extra.goods_id;
        }

        private boolean isFree() {
            return extra != null && extra.is_free == 1;
        }

        private int isToVC() {
            return extra == null ? 0 : extra.is_tovc;
        }

        private static class PostExtra {

            private long goods_id;
            private int is_free;
            private int is_tovc;
        }
    }
}
