/*
 * Models a paged tag listing: a total count plus a list of items. Each item holds its own id,
 * type, publish time and column name, and takes its cover, title and display type from a nested
 * TemplateInfo. Every getter that returns a String or List gives an empty value when the stored
 * field is null, so callers can chain calls such as getFirstCover without null checks. Nothing in
 * these classes assigns the fields; they are only read.
 */
package com.ixratia.app.entity.tag;

import android.text.TextUtils;

import com.ixratia.app.R;
import com.ixratia.app.module.common.CommonActions;
import com.ixratia.app.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class Tag {

    private int total_count;

    private List<Item> items = new ArrayList<>();

    public int getTotalCount() {
        return total_count;
    }

    /**
     * Returns a fresh empty list rather than null when items is null; that list is not stored, so
     * changes made to it are not kept.
     */
    public List<Item> getItems() {
        if (items == null) {
            return new ArrayList<>();
        }
        return items;
    }

    public static class Item {

        private String id = "";
        private String _type = "";
        private String published_at = "";
        private String column_name = "";
        private TemplateInfo template_info = new TemplateInfo();

        /**
         * Private, so every public getter reaches template data only through this null fallback; a
         * fresh TemplateInfo yields empty covers, an empty title and an empty display type.
         */
        private TemplateInfo getTemplateInfo() {
            if (template_info == null) {
                return new TemplateInfo();
            }
            return template_info;
        }

        public List<String> getCovers() {
            return getTemplateInfo().getCovers();
        }

        public String getDisplayType() {
            return getTemplateInfo().getDisplayType();
        }

        public String getFirstCover() {
            List<String> covers = getTemplateInfo().getCovers();
            return covers.isEmpty() ? "" : covers.get(0);
        }

        public String getId() {
            if (id == null) {
                return "";
            }
            return id;
        }

        /**
         * Formats published_at first. When column_name is non-empty, the column suffix resource
         * formatted with that name is put in front; for example, column_name "Tech" gives the
         * suffix text for "Tech" followed by the formatted time. TextUtils.isEmpty treats null as
         * empty too, so a null column_name adds nothing.
         */
        public String getTime() {
            String time = CommonActions.convertTimeForSearch(published_at);
            if (!TextUtils.isEmpty(column_name)) {
                time = ResourceUtils.getString(R.string.m_column_name_suffix, column_name) + time;
            }
            return time;
        }

        public String getTitle() {
            return getTemplateInfo().getTitle();
        }

        public String getType() {
            if (_type == null) {
                return "";
            }
            return _type;
        }

    }

    public static class TemplateInfo {

        private String template_type = "";
        private String template_title = "";
        private List<String> template_cover = new ArrayList<>();

        List<String> getCovers() {
            if (template_cover == null) {
                return new ArrayList<>();
            }
            return template_cover;
        }

        String getDisplayType() {
            if (template_type == null) {
                return "";
            }
            return template_type;
        }

        String getTitle() {
            if (template_title == null) {
                return "";
            }
            return template_title;
        }
    }
}
