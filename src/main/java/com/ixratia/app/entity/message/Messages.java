/*
 * Models a page of user messages and keeps raw response fields away from screens. Each Item holds
 * an action, some content, a creating user and a nested Extra that can wrap a further
 * ExtraInternal. The public getters turn missing or null parts into empty strings, defaults or
 * throwaway objects, so callers can chain calls without null checks. The message kind is derived
 * from the action text. The display type is built by passing the extra's type, goods id, free flag
 * and to-vc value to CommonActions.getType.
 */
package com.ixratia.app.entity.message;

import android.text.TextUtils;

import com.ixratia.app.R;
import com.ixratia.app.module.common.CommonActions;
import com.ixratia.app.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class Messages {
    /**
     * Starts as an empty list. getItems still guards against it being set to null, and in that
     * case returns a new empty list on each call, so anything added to that returned list is not
     * kept.
     */
    private List<Item> items = new ArrayList<>();

    public List<Item> getItems() {
        return items == null ? new ArrayList<>() : items;
    }

    // Item>extra>extra
    private static class ExtraInternal {

        /**
         * This innermost payload is read only through Extra, which supplies 0 or false when it is
         * absent.
         */
        private long goods_id;
        private int is_free;
        private int is_tovc;

        long goodsId() {
            return this.goods_id;
        }

        // 免费
        boolean isFree() {
            // Only the value 1 counts as free; 0, 2 or any other number gives false.
            return is_free == 1;
        }

        // to vc
        int isToVC() {
            return is_tovc;
        }
    }

    // Item>extra
    private static class Extra {

        /**
         * The helpers below give 0, false and 0 when the nested extra is missing, so getRealType
         * always has values to pass on.
         */
        private int commentable_id;
        private String commentable_type;
        private ExtraInternal extra;

        private long goodsId() {
            return this.extra == null ? 0 : this.extra.goodsId();
        }

        private boolean isFree() {
            return extra != null && extra.isFree();
        }

        private int isToVC() {
            return this.extra == null ? 0 : this.extra.isToVC();
        }

        String getEntityId() {
            // A missing id is the int default, so it becomes the string "0".
            return String.valueOf(commentable_id);
        }

        String getEntityType() {
            // A null type falls back to "post", but an empty string is returned as it is.
            return commentable_type == null ? "post" : commentable_type;
        }

        String getRealType() {
            // The result comes wholly from CommonActions.getType, given the raw type and the three
            // extra values.
            return CommonActions.getType(commentable_type, goodsId(), isFree(), isToVC());
        }
    }

    // Item>user
    private static class User {
        private String avatar_url = "";
        private String id = "";

        private String name = "";

        String getAvatar() {
            return avatar_url == null ? "" : avatar_url;
        }

        String getId() {
            return id == null ? "" : id;
        }

        String getName() {
            return name == null ? "" : name;
        }
    }

    public static class Item {
        public String basic_comment_state = "";
        public String entity_id;
        public String entity_type;
        public int id;
        private String action;
        private String content;
        private Extra extra;
        private int is_read;
        private String published_at;
        private String state = "";
        private String url;
        /**
         * Defaults to an empty User, so the user getters return "" until real data replaces it.
         */
        private User user_created = new User();

        /**
         * Gives a bare Item empty strings and an empty Extra, so every getter except getType and
         * getState can run without nulls.
         */
        public Item() {
            content = "";
            published_at = "";
            url = "";
            extra = new Extra();
            entity_type = "";
            entity_id = "";
        }

        private Extra getExtra() {
            // A null extra yields a new Extra on each call that is never stored. Its entity id is
            // then "0" and its entity type is "post".
            return extra == null ? new Extra() : extra;
        }

        private User getUser() {
            return user_created == null ? new User() : user_created;
        }

        public String getCommentType() {
            // Returns the public entity_type field raw, with no null guard, unlike getContent.
            return entity_type;
        }

        public String getContent() {
            return content == null ? "" : content;
        }

        public String getEntityId() {
            // The id comes from the extra's commentable_id, not from the public entity_id field.
            return getExtra().getEntityId();
        }

        public String getEntityType() {
            return getExtra().getEntityType();
        }

        public String getId() {
            return String.valueOf(this.id);
        }

        public String getRealType() {
            return getExtra().getRealType();
        }

        public String getState() {
            return state;
        }

        public String getTime() {
            return CommonActions.convertTime(published_at);
        }

        // 1: comment, 2: like, 3: follow
        public int getType() {
            // The comparison is case-sensitive. "like" gives 2 and "follow" gives 3, while null or
            // any other action, such as "Like", gives 1.
            if ("like".equals(action)) {
                return 2;
            } else if ("follow".equals(action)) {
                return 3;
            } else {
                return 1;
            }
        }

        public String getUrl() {
            return url == null ? "" : url;
        }

        public String getUserAvatar() {
            return getUser().getAvatar();
        }

        public String getUserId() {
            return getUser().getId();
        }

        public String getUserName() {
            String name = getUser().getName();
            // A null or empty name is replaced by the localized default name string.
            if (TextUtils.isEmpty(name)) {
                return ResourceUtils.getString(R.string.message_user_name_default);
            }
            return name;
        }

        public boolean isRead() {
            // Any nonzero value counts as read, for example 2 or -1.
            return this.is_read != 0;
        }

        public void setRead() {
            // Only marks this object; nothing here reports the change anywhere else.
            this.is_read = 1;
        }
    }
}
