package com.ixratia.app.entity;

import com.ixratia.app.entity.base.DataList;

/**
 * 搜索或标签下的文章
 */
public class SearchList extends DataList<SearchInfo> {
}
