/*
 * Paged list of column items whose getters replace a missing list, string or template with an
 * empty one. Item reads its covers, title and display type through its TemplateInfo, whose
 * accessors are package-private, and formats its publish time with CommonActions.
 */
package com.ixratia.app.entity.column;

import com.ixratia.app.module.common.CommonActions;

import java.util.ArrayList;
import java.util.List;

public class Column {
    private List<Item> items = new ArrayList<>();
    private int total_count;

    public List<Item> getItems() {
        return items == null ? new ArrayList<Item>() : items;
    }

    public int getTotalCount() {
        return total_count;
    }

    public static class Item {
        private String id = "";
        private String published_at = "";
        private TemplateInfo template_info = new TemplateInfo();
        private String _type = "";

        /**
         * A null template_info becomes a fresh empty TemplateInfo, so getCovers, getDisplayType
         * and getTitle always reach a non-null list or string.
         */
        private TemplateInfo getTemplateInfo() {
            return template_info == null ? new TemplateInfo() : template_info;
        }

        public List<String> getCovers() {
            return getTemplateInfo().getCovers();
        }

        public String getDisplayType() {
            return getTemplateInfo().getDisplayType();
        }

        /**
         * Returns the first cover, or an empty string when there are no covers; for example,
         * covers [a, b] gives a.
         */
        public String getFirstCover() {
            List<String> covers = getTemplateInfo().getCovers();
            return covers.isEmpty() ? "" : covers.get(0);
        }

        public String getId() {
            return id == null ? "" : id;
        }

        public String getTitle() {
            return getTemplateInfo().getTitle();
        }

        /**
         * Passes published_at straight to CommonActions.convertTimeForSearch, with no empty-string
         * fallback like the other getters.
         */
        public String getTime() { return CommonActions.convertTimeForSearch(published_at); }

        public String getType() {
            return _type == null ? "" : _type;
        }
    }

    /**
     * Its accessors have no modifier, so only code in this package, such as Item, can read the
     * template fields.
     */
    public static class TemplateInfo {
        private String template_type = "";
        private String template_title = "";
        private List<String> template_cover = new ArrayList<>();

        List<String> getCovers() { return template_cover == null ? new ArrayList<String>() : template_cover; }

        String getDisplayType() { return template_type == null ? "" : template_type; }

        String getTitle() {
            return template_title == null ? "" : template_title;
        }
    }
}
