/*
 * Holds what one audio entry needs on screen: playback URLs, titles, covers, column, publish time,
 * file size, duration, the linked article, comment count, favourite flag and share data. The
 * AudioDetail constructor copies most values across unchanged. The publish time is stored already
 * formatted, and a ShareBean is built only when the detail carries general share data. The
 * no-argument constructor leaves every field at its default, to be filled through the setters.
 */
package com.ixratia.app.module.tabHome.listAudio.model;

import com.ixratia.app.entity.Columns;
import com.ixratia.app.entity.base.ShareData;
import com.ixratia.app.entity.detail.AudioDetail;
import com.ixratia.app.module.common.CommonActions;
import com.ixratia.app.module.common.share.bean.ShareBean;

/**
 * 一条音频的展示信息 (音频详情页、订阅页的播放), 由接口的 AudioDetail 而来
 */
public class AudioListItem {

    /**
     * fileSize and duration are public and have getters but no setters, so outside the AudioDetail
     * constructor they can only be written by direct field access.
     */
    public long fileSize;
    public long duration;
    private String id;
    private String url;
    /**
     * url128 and url64 have getters only, so in the shown code only the AudioDetail constructor
     * fills them; the same holds for the article fields, commentCount, favorite and share below.
     */
    private String url128;
    private String url64;
    private String title;
    private String cover;
    private String columnName;
    private Columns columns;
    /**
     * A display string produced by CommonActions.convertTime, not a raw timestamp, so it cannot be
     * used for sorting or date arithmetic.
     */
    private String time;
    private String articleTitle;
    private String articleCover;
    private String articleType;
    private long articleId;
    private String commentCount;
    private boolean favorite;
    /**
     * Stays null unless the source detail had share data with a non-null general part; getShare
     * callers must allow for that.
     */
    private ShareBean share;

    /**
     * Leaves every field null, zero or false; used where an item is assembled through setters
     * instead of from an AudioDetail.
     */
    public AudioListItem() {
    }

    public AudioListItem(AudioDetail detail) {
        id = detail.getId();
        url = detail.getUrl();
        url128 = detail.getUrl128();
        url64 = detail.getUrl64();
        title = detail.getTitle();
        cover = detail.getCover();
        columnName = detail.getColumnName();
        columns = detail.getColumns();
        // The publish time is converted once here; later changes go through setTime with an
        // already formatted string.
        time = CommonActions.convertTime(detail.getPublishedAt());
        fileSize = detail.getFileSize();
        duration = detail.getDuration();
        // The article title and id come from the detail's entity getters, not from separate
        // article getters.
        articleTitle = detail.getEntityTitle();
        articleCover = detail.getArticleCover();
        articleType = detail.getArticleType();
        articleId = detail.getEntityId();
        commentCount = detail.getCommentCount();
        favorite = detail.isFavorite();
        // Guards both the share data and its general part, so a detail without share data gives no
        // ShareBean instead of failing.
        ShareData.Default general = detail.getShareData() == null ? null : detail.getShareData().getGeneral();
        if (general != null) {
            // Argument order is the audio id, the share title, this audio's own title, the share
            // URL and the share cover.
            share = new ShareBean(id, general.getTitle(), title, general.getUrl(), general.getCover());
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl128() {
        return url128;
    }

    public String getUrl64() {
        return url64;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public Columns getColumns() {
        return columns;
    }

    public void setColumns(Columns columns) {
        this.columns = columns;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getDuration() {
        return duration;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getArticleCover() {
        return articleCover;
    }

    public String getArticleType() {
        return articleType;
    }

    public long getArticleId() {
        return articleId;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public boolean isFavorite() {
        return favorite;
    }

    /**
     * May return null when the source detail carried no general share data.
     */
    public ShareBean getShare() {
        return share;
    }
}
