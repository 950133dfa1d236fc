/*
 * Database row for one downloaded audio, mapped by LiteOrm annotations to the table AudioInfo. The
 * primary key id is supplied by the caller, so saving two objects with the same id addresses one
 * row. The full constructor fills in the metadata and sets status 101; download code then updates
 * status, progress, file path and capacity through setters. downloadPerSize and playing are marked
 * @Ignore, so they are never written and come back at their defaults on every load.
 */
package com.ixratia.app.entity;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * 下载的音频。status 取下载器的状态：104 下载中，105 完成，106 暂停，107 取消，108 失败
 */
@Table("AudioInfo")
public class AudioInfo {

    /**
     * Assigned by the caller rather than generated, so the caller must keep ids unique.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    @Column("id")
    private int id;

    @Column("url")
    private String url;

    @Column("audioTitle")
    private String audioTitle;

    @Column("articleTitle")
    private String articleTitle;

    @Column("duration")
    private int duration;

    @Column("filePath")
    private String filePath;

    @Column("status")
    private int status;

    @Column("progress")
    private int progress;

    @Column("capacity")
    private long capacity;

    @Column("startTime")
    private long startTime;

    /**
     * Kept only in memory for display, together with playing below.
     */
    @Ignore
    private String downloadPerSize;

    @Ignore
    private boolean playing;

    /**
     * Leaves every field at its default, including status 0, which matches none of the download
     * states listed for this class.
     */
    public AudioInfo() {
    }

    /** 开始下载时记下的音频 (状态 101: 开始) */
    public AudioInfo(int id, String url, String audioTitle, String articleTitle, int duration, long capacity, long startTime) {
        this.id = id;
        this.url = url;
        this.audioTitle = audioTitle;
        this.articleTitle = articleTitle;
        this.duration = duration;
        this.capacity = capacity;
        this.startTime = startTime;
        this.status = 101;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getAudioTitle() {
        return audioTitle;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public int getDuration() {
        return duration;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getCapacity() {
        return capacity;
    }

    public void setCapacity(long capacity) {
        this.capacity = capacity;
    }

    public void setDownloadPerSize(String downloadPerSize) {
        this.downloadPerSize = downloadPerSize;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
