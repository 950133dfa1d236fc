/*
 * Newsflash item with an optional related Post and tags. getTags never returns null. Tag extends
 * VideoDetail.Tag, so a newsflash tag can be used wherever a video detail tag is expected.
 */
package com.ixratia.app.entity;

import com.ixratia.app.entity.detail.VideoDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 快讯
 */
public class NewsUpdate {

    public int id;
    public String title;
    public String description;
    public String cover;
    public String published_at;
    /** 置顶 */
    public int pin;
    /** 评论数 */
    public int comment;
    public String news_url;
    public String news_url_title;
    /** 相关文章 */
    public Post post;
    private List<Tag> tags;

    // 本地的展开状态
    public boolean isOpen;

    public List<Tag> getTags() {
        return tags == null ? new ArrayList<>() : tags;
    }

    /** 快讯的标签, 与视频详情的标签同形 */
    public static class Tag extends VideoDetail.Tag {
    }
}
