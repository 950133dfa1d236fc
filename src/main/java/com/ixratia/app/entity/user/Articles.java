/*
 * Wraps a list of articles; each article reads its column name through a nested Column object and
 * derives its time text and type label from raw fields through shared helpers.
 */
package com.ixratia.app.entity.user;

import com.ixratia.app.entity.TemplateInfo;
import com.ixratia.app.module.common.CommonActions;
import com.ixratia.app.utils.TimeFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class Articles {

    private List<Article> items = new ArrayList<>();

    public List<Article> getItems() {
        if (items == null) {
            return new ArrayList<>();
        }
        return items;
    }

    public static class Article {

        private String id = "";
        private String title = "";
        private String cover = "";
        private String published_at = "";
        private Column column = new Column();
        private long goods_id;
        private int is_free;
        private int is_tovc;
        public TemplateInfo template_info;
        public boolean isRead;

        /**
         * Both a null column and a null name yield an empty string.
         */
        public String getColumnName() {
            return column == null ? "" : column.getName();
        }

        /**
         * Unlike getColumnName, this getter, getId and getTitle return the stored field as it is,
         * which can be null if the field was set to null.
         */
        public String getCover() {
            return cover;
        }

        public String getId() {
            return id;
        }

        /**
         * published_at is parsed to a long first, then formatted with the one-argument formatTime
         * overload.
         */
        public String getTime() {
            return TimeFormatUtils.formatTime(TimeFormatUtils.stringToLong(published_at));
        }

        public String getTitle() {
            return title;
        }

        /**
         * Always passes "post" as the base type; is_free becomes a boolean in which only the value
         * 1 counts as free.
         */
        public String getType() {
            return CommonActions.getType("post", goods_id, is_free == 1, is_tovc);
        }

    }

    private static class Column {

        private String name = "";

        public String getName() {
            if (name == null) {
                return "";
            }
            return name;
        }
    }
}
