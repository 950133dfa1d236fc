package com.ixratia.app.entity;

import com.ixratia.app.entity.base.DataList;

/**
 * 阅读历史
 */
public class HistoricalArticleList extends DataList<HistoricalArticle> {
}
