/*
 * Page of articles typed through DataList. Each Item holds an id, title, publish time and the
 * is_free flag.
 */
package com.ixratia.app.entity;

import com.ixratia.app.entity.base.DataList;

/**
 * 专栏或作者的文章
 */
public class ColumnNewsList extends DataList<ColumnNewsList.Item> {

    public static class Item {
        public String id;
        public String title;
        public String published_at;
        /** 付费专栏里的试读篇 */
        public boolean is_free;
    }
}
