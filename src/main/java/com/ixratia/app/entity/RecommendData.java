/*
 * Feed entry that combines server fields, such as entity_type, template_info and the nested audio,
 * with boolean kind flags and tag strings. The last group of fields holds strings and a read flag
 * for display.
 */
package com.ixratia.app.entity;

import com.ixratia.app.player.model.Audio;

import java.util.List;

/**
 * 信息流的一条内容：文章、视频、音频、快讯、专题、广告……
 */
public class RecommendData {

    public String id;
    public String entity_type;
    public String entity_id;
    public String entity_flag;
    public String title;
    public String url;
    public String published_at;
    public int is_hot;
    public int counter;
    public int favourite_num;
    public int order;
    public List<String> images;
    public Column column;
    public TemplateInfo template_info;
    public Audio audio;

    public boolean isAudio;
    public boolean isVideo;
    public boolean isNewsFlash;
    public boolean isAd;
    public String tagFirst;
    public String tagSecond;
    public String focusTitle;

    // 本地拼好的展示字段
    public String imageUrl;
    public String columnPublishAt;
    public boolean isRead;
}
