/*
 * Value object for one playlist entry that can be passed between the playback service and the UI
 * as a Parcelable. It holds display data such as title, cover, column and time, plus two
 * addresses: url is what gets played and rawUrl is the network address. It also holds download,
 * subscription and highlight flags. The Parcel constructor and writeToParcel must handle the
 * fields in exactly the same order and with the same types.
 */
package com.ixratia.app.player.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 播放列表里的一条音频（在播放服务和界面之间传递）
 */
public class Audio implements Parcelable {

    private long id;
    private String title;
    private String cover;
    /** 播放地址：下载过的是本地文件，否则同 rawUrl */
    private String url;
    /**
     * The network address AudioConverter picked (128k, 64k or the fallback URL), kept even when
     * url points at a local file.
     */
    private String rawUrl;
    private long articleId;
    private String articleTitle;
    /**
     * Stored as int; AudioConverter narrows the detail's duration with a cast.
     */
    private int duration;
    private long fileSize;
    /**
     * Already formatted for display by AudioConverter, not a raw timestamp.
     */
    private String time;
    private String columnName;
    private boolean download;
    /** 付费专栏（开氪）里的音频 */
    private boolean subscribe;
    private String kkName;
    /**
     * A flag carried with the entry; the list dialog does not read it and highlights by id
     * instead.
     */
    private boolean highlight;

    /**
     * No-arg constructor for building an entry with setters, as AudioConverter does.
     */
    public Audio() {
    }

    /**
     * Reads fields in the order writeToParcel writes them. Inserting or reordering a field on only
     * one side shifts every later read onto the wrong value.
     */
    protected Audio(Parcel in) {
        id = in.readLong();
        title = in.readString();
        cover = in.readString();
        url = in.readString();
        rawUrl = in.readString();
        articleId = in.readLong();
        articleTitle = in.readString();
        duration = in.readInt();
        fileSize = in.readLong();
        time = in.readString();
        columnName = in.readString();
        // Booleans travel as one byte each: any non-zero byte reads as true, and 1 or 0 is
        // written.
        download = in.readByte() != 0;
        subscribe = in.readByte() != 0;
        kkName = in.readString();
        highlight = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(cover);
        dest.writeString(url);
        dest.writeString(rawUrl);
        dest.writeLong(articleId);
        dest.writeString(articleTitle);
        dest.writeInt(duration);
        dest.writeLong(fileSize);
        dest.writeString(time);
        dest.writeString(columnName);
        dest.writeByte((byte) (download ? 1 : 0));
        dest.writeByte((byte) (subscribe ? 1 : 0));
        dest.writeString(kkName);
        dest.writeByte((byte) (highlight ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * Parcelable requires a public static field with exactly this name; unparceling fails without
     * it.
     */
    public static final Creator<Audio> CREATOR = new Creator<Audio>() {
        @Override
        public Audio createFromParcel(Parcel in) {
            return new Audio(in);
        }

        @Override
        public Audio[] newArray(int size) {
            return new Audio[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRawUrl() {
        return rawUrl;
    }

    public void setRawUrl(String rawUrl) {
        this.rawUrl = rawUrl;
    }

    public long getArticleId() {
        return articleId;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }

    public String getKkName() {
        return kkName;
    }

    public void setKkName(String kkName) {
        this.kkName = kkName;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public boolean isHighlight() {
        return highlight;
    }
}
