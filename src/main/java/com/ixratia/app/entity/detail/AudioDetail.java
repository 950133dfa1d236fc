/*
 * Wraps audio item data and exposes getters that replace null fields with an empty string, zero or
 * a new object. Size and duration getters prefer the 128 variant, then the 64 variant, then the
 * public base field, and treat zero as absent. Article-related getters read from the nested Post,
 * while cover and template title come from TemplateInfo. The index is kept locally through
 * setIndex and starts at -1.
 */
package com.ixratia.app.entity.detail;

import android.support.annotation.Nullable;

import com.ixratia.app.entity.Columns;
import com.ixratia.app.entity.Counters;
import com.ixratia.app.entity.base.ShareData;
import com.ixratia.app.module.common.CommonActions;

import java.util.List;

public class AudioDetail {

    public String className;
    public boolean isLast;
    public long filesize;
    public long duration;

    private String url;
    private String url_128;
    private String url_64;
    private long filesize_128;
    private long filesize_64;
    private long duration_128;
    private long duration_64;

    private boolean favorite_status;
    private String id;
    private String title;
    private String published_at;
    private Columns column;
    private Post post;
    private TemplateInfo template_info;
    private ShareData share_data;
    public Counters counters;
    private long entity_id;
    // 本地的标记位
    private int index = -1;

    /**
     * Returns zero when post is absent, so getArticleType treats that case like a post with no
     * goods id.
     */
    private long getGoodsId() {
        return post == null ? 0 : post.getGoodsId();
    }

    private boolean isFree() {
        return post != null && post.isFree();
    }

    public String getArticleCover() {
        return post == null ? "" : post.getCover();
    }

    public String getArticleType() {
        // CommonActions computes the type from the post goods id and the free flag; the last
        // argument is fixed at 0.
        return CommonActions.getType("post", getGoodsId(), isFree(), 0);
    }

    public String getColumnName() {
        return column == null ? "" : column.name == null ? "" : column.name;
    }

    @Nullable
    public Columns getColumns() {
        return column;
    }

    public String getCommentCount() {
        return counters == null ? "" : CommonActions.convertCount(counters.getComment());
    }

    public String getCover() {
        return template_info == null ? "" : template_info.getCover();
    }

    public long getDuration() {
        // Example: with duration_128 = 0 and duration_64 = 300 the result is 300; if both are 0,
        // the public duration field is returned.
        return duration_128 == 0 ? (duration_64 == 0 ? duration : duration_64) : duration_128;
    }

    public long getEntityId() {
        return entity_id;
    }

    public String getEntityTitle() {
        return post == null ? "" : post.getTitle();
    }

    public long getFileSize() {
        // Uses the same fallback order as getDuration, so a zero filesize_128 falls through to
        // filesize_64 and then to filesize.
        return filesize_128 == 0 ? (filesize_64 == 0 ? filesize : filesize_64) : filesize_128;
    }

    public String getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public String getPublishedAt() {
        return published_at == null ? "" : published_at;
    }

    public ShareData getShareData() {
        // When none is set, each call returns a fresh ShareData, so changes to that object are not
        // stored back here.
        return share_data == null ? new ShareData() : share_data;
    }

    public String getTemplateTitle() {
        return template_info == null ? "" : template_info.getTitle();

    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    /**
     * Unlike getUrl, the 128 and 64 URLs are returned as they are and may be null.
     */
    public String getUrl128() {
        return url_128;
    }

    public String getUrl64() {
        return url_64;
    }

    public boolean isFavorite() {
        return favorite_status;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public static class Post {
        private String cover;
        private long goods_id;
        private String title;
        private int is_free;

        public String getCover() {
            return cover == null ? "" : cover;
        }

        public long getGoodsId() {
            return goods_id;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public boolean isFree() {
            // Only the value 1 counts as free; any other integer, including 0, means not free.
            return is_free == 1;
        }
    }

    public static class TemplateInfo {
        private String template_title;
        private List<String> template_cover;

        public String getCover() {
            // Only the first cover is used; a null or empty list gives an empty string.
            return template_cover == null ? "" : template_cover.isEmpty() ? "" : template_cover.get(0);
        }

        public String getTitle() {
            return template_title == null ? "" : template_title;
        }
    }
}
