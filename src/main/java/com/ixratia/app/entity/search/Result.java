/*
 * Holds one search response split by content kind (posts, audio, monographic columns, news
 * flashes, themes, users, videos and votes), with each group an EntityList of items plus a total
 * count. Apart from the ids, no group, list or text getter hands back null: each substitutes a new
 * empty EntityList, an empty list or an empty string. Item getters take the first fragment from
 * the private Highlight and TemplateInfo holders and format publication times through
 * CommonActions.convertTimeForSearch. Header and Footer stand apart as small holders for a title,
 * or for a keyword and type.
 */
package com.ixratia.app.entity.search;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ixratia.app.module.common.CommonActions;

import java.util.ArrayList;
import java.util.List;

public class Result {
    private EntityList<Post> post;
    private EntityList<Audio> audio;// 声音
    private EntityList<Monographic> monographic;// 专栏
    private EntityList<NewsFlash> newsflash;
    private EntityList<Theme> theme;// 主题
    private EntityList<User> user;// 用户
    private EntityList<Video> video;
    private EntityList<Vote> vote; //投票

    /**
     * Like every group getter below, a missing group yields a fresh EntityList with an empty item
     * list and a count of 0; it is not stored, so repeated calls return different instances.
     */
    public EntityList<Audio> getAudio() {
        if (audio == null) {
            return new EntityList<>();
        } else {
            return audio;
        }
    }

    public EntityList<Monographic> getMonographic() {
        if (monographic == null) {
            return new EntityList<>();
        } else {
            return monographic;
        }
    }

    public EntityList<NewsFlash> getNewsflash() {
        if (newsflash == null) {
            return new EntityList<>();
        } else {
            return newsflash;
        }
    }

    public EntityList<Post> getPost() {
        if (post == null) {
            return new EntityList<>();
        } else {
            return post;
        }
    }

    public EntityList<Theme> getTheme() {
        if (theme == null) {
            return new EntityList<>();
        } else {
            return theme;
        }
    }

    public EntityList<User> getUser() {
        if (user == null) {
            return new EntityList<>();
        } else {
            return user;
        }
    }

    public EntityList<Video> getVideo() {
        if (video == null) {
            return new EntityList<>();
        } else {
            return video;
        }
    }

    public EntityList<Vote> getVote() {
        if (vote == null) {
            return new EntityList<>();
        } else {
            return vote;
        }
    }

    /**
     * An audio hit, which shares with Video a column name and a cover taken from template_info,
     * alongside the id, title, highlight and time common to the item kinds.
     */
    public static class Audio {
        private Highlight highlight;
        private String id;
        private String column_name;
        private String published_at;
        private TemplateInfo template_info;
        private String title;

        public String getColumnName() {
            return column_name == null ? "" : column_name;
        }

        public String getCover() {
            return template_info == null ? "" : template_info.getCover();
        }

        public String getId() {
            // Unlike the text getters, the id is returned as stored and may be null.
            return id;
        }

        public String getPublishedAt() {
            // The converter is only called when a time is present; a missing time gives "" instead
            // of passing null on.
            return published_at == null ? "" : CommonActions.convertTimeForSearch(published_at);
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getTitleHigh() {
            return highlight == null ? "" : highlight.getTitleLight();
        }
    }

    /**
     * total_count is kept separately from items and is not derived from items.size(), so the two
     * can differ.
     */
    public static class EntityList<T> {
        private List<T> items;
        private int total_count;

        public List<T> getItems() {
            // The empty list is created per call and is not stored.
            if (items == null) return new ArrayList<>();
            return items;
        }

        public int getTotalCount() {
            return total_count;
        }
    }

    /**
     * Holds a section title, which the constructor requires to be non-null; no empty-string
     * substitution is done here.
     */
    public static class Header {
        private String title;

        public Header(@NonNull String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Pairs a keyword with a type string, both required non-null by the constructor and returned
     * unchanged.
     */
    public static class Footer {
        private String keyword;
        private String type;

        public Footer(@NonNull String keyword, @NonNull String type) {
            this.keyword = keyword;
            this.type = type;
        }

        public String getKeyword() {
            return keyword;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Highlighted fragments for one item; each list may be null or empty, and the getters read
     * only its first element.
     */
    private static class Highlight {
        private List<String> title;
        private List<String> content;
        private List<String> content_light;

        /**
         * Prefers the first content_light entry and falls back to the first plain content entry
         * when that is null or "", then to "" when both lists are null or empty; for example
         * content_light [] and content ["a", "b"] gives "a".
         */
        public String getContent() {
            String content = getContentLight();
            if (TextUtils.isEmpty(content)) {
                // The local variable shadows the field, so this.content is needed to reach the
                // list.
                if (this.content == null) {
                    content = "";
                } else if (this.content.isEmpty()) {
                    content = "";
                } else {
                    content = this.content.get(0);
                }
            }
            return  content;
        }

        private String getContentLight() {
            if (content_light == null) return "";
            if (content_light.isEmpty()) return "";
            return content_light.get(0);
        }

        public String getTitleLight() {
            if (title == null) return "";
            if (title.isEmpty()) return "";
            return title.get(0);
        }
    }

    /**
     * Exposes only the first template_cover entry as the cover; a null or empty list gives "".
     */
    private static class TemplateInfo {
        private List<String> template_cover;

        public String getCover() {
            if (template_cover == null) return "";
            if (template_cover.isEmpty()) return "";
            return template_cover.get(0);
        }
    }

    /**
     * entity_flag is public and has no getter here.
     */
    public static class Monographic {
        public String entity_flag;
        private Highlight highlight;
        private String id;
        private String published_at;
        private String title;

        public String getId() {
            return id;
        }

        public String getPublishedAt() {
            return published_at == null ? "" : CommonActions.convertTimeForSearch(published_at);
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getTitleHigh() {
            return highlight == null ? "" : highlight.getTitleLight();
        }
    }

    /**
     * A news flash hit with only id, title, highlight and time, and no column name.
     */
    public static class NewsFlash {
        private Highlight highlight;
        private String id;
        private String published_at;
        private String title;

        public String getId() {
            return id;
        }

        public String getPublishedAt() {
            return published_at == null ? "" : CommonActions.convertTimeForSearch(published_at);
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getTitleHigh() {
            return highlight == null ? "" : highlight.getTitleLight();
        }
    }

    public static class Post {
        private Highlight highlight;
        private String id;
        private String column_name;
        private String content;
        private String published_at;
        private String title;
        private int is_tovc;
        private int goods_id;
        private int is_free;
        public String entity_flag;

        public String getColumnName() {
            return column_name == null ? "" : column_name;
        }

        public String getContent() {
            // The text comes from the highlight, not the content field: Highlight.getContent's
            // fragment passed through CommonActions.filterSpecial, or "" when there is no
            // highlight.
            return highlight == null ? "" : CommonActions.filterSpecial(highlight.getContent());
        }

        public String getId() {
            return id;
        }

        public String getPublishedAt() {
            return published_at == null ? "" : CommonActions.convertTimeForSearch(published_at);
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getTitleHigh() {
            return highlight == null ? "" : highlight.getTitleLight();
        }

        public String getType() {
            // Combines the fixed kind "post", the goods id widened to long, the free flag and the
            // raw is_tovc value through CommonActions.getType.
            return CommonActions.getType("post", goodsId(), isFree(), isToVC());
        }

        private long goodsId() {
            return goods_id;
        }

        private boolean isFree() {
            // Only the value 1 counts as free; 0 or any other value gives false.
            return is_free == 1;
        }

        private int isToVC() {
            return is_tovc;
        }
    }

    public static class Theme {
        private Highlight highlight;
        private String id;
        private String column_name;
        private String published_at;
        private String title;

        public String getColumnName() {
            return column_name == null ? "" : column_name;
        }

        public String getId() {
            return id;
        }

        public String getPublishedAt() {
            return published_at == null ? "" : CommonActions.convertTimeForSearch(published_at);
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getTitleHigh() {
            return highlight == null ? "" : highlight.getTitleLight();
        }
    }

    /**
     * The highlighted name is read from the highlight's title list, since Highlight has no
     * separate name list.
     */
    public static class User {
        private Highlight highlight;
        private String id;
        private String avatar_url;
        private String name;
        private String title;

        public String getAvatar() {
            return avatar_url == null ? "" : avatar_url;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public String getNameHigh() {
            return highlight == null ? "" : highlight.getTitleLight();
        }

        public String getTitle() {
            return title == null ? "" : title;
        }
    }

    public static class Video {
        private Highlight highlight;
        private String id;
        private String column_name;
        private String published_at;
        private TemplateInfo template_info;
        private String title;

        public String getColumnName() {
            return column_name == null ? "" : column_name;
        }

        public String getCover() {
            return template_info == null ? "" : template_info.getCover();
        }

        public String getId() {
            return id;
        }

        public String getPublishedAt() {
            return published_at == null ? "" : CommonActions.convertTimeForSearch(published_at);
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getTitleHigh() {
            return highlight == null ? "" : highlight.getTitleLight();
        }
    }

    /**
     * A vote hit with the same fields and null handling as Theme.
     */
    public static class Vote {

        private Highlight highlight;

        private String id;

        private String column_name;

        private String published_at;

        private String title;


        public String getColumnName() {
            return column_name == null ? "" : column_name;
        }

        public String getId() {
            return id;
        }

        public String getPublishedAt() {
            return published_at == null ? "" : CommonActions.convertTimeForSearch(published_at);
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getTitleHigh() {
            return highlight == null ? "" : highlight.getTitleLight();
        }

    }
}
