package com.ixratia.app.entity;

import com.ixratia.app.entity.base.DataList;

/**
 * 早期项目列表
 */
public class NewsEarlyCompanyList extends DataList<NewsEarlyCompany> {
}
