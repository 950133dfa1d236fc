/*
 * Groups historical articles under one long time value. getHistoricalArticleList replaces a null
 * list with a new ArrayList stored in the field, so it never returns null.
 * setHistoricalArticleList can put null back, and the next get replaces it again.
 */
package com.ixratia.app.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史文章时间类
 */
public class HistoricalArticleTime {

    /**
     * 该时间下的历史文章列表
     */
    private List<HistoricalArticle> historicalArticleList;
    /**
     * 时间
     */
    private long time;

    public List<HistoricalArticle> getHistoricalArticleList() {
        if (historicalArticleList == null) {
            historicalArticleList = new ArrayList<>();
        }
        return historicalArticleList;
    }

    public long getTime() {
        return time;
    }

    public void setHistoricalArticleList(List<HistoricalArticle> historicalArticleList) {
        this.historicalArticleList = historicalArticleList;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
