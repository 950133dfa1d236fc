/*
 * Holds the list of hot search entries, where each entry has a keyword, a type string and optional
 * template info with an ad name and URL. Every getter substitutes an empty list or empty string
 * for a missing value, so callers need no null checks.
 */
package com.ixratia.app.entity.search;

import java.util.ArrayList;
import java.util.List;

public class Hots {

    private List<Hot> items;

    public List<Hot> getItems() {
        // The new empty list is not stored, so adding to it changes nothing in this object.
        if (items == null) return new ArrayList<>();
        return items;
    }

    public static class Hot {
        private String type;
        private String keyword;
        private Info template_info;
        private boolean isAd;
        private boolean isSearch;

        public Hot() {
        }

        public Hot(String keyword) {
            this.keyword = keyword;
        }

        public String getAdName() {
            return template_info == null ? "" : template_info.getName();
        }

        public String getAdUrl() {
            return template_info == null ? "" : template_info.getAdUrl();
        }

        public String getKeyword() {
            return keyword == null ? "" : keyword;
        }

        public boolean isAd() {
            // True only when type is exactly "ad"; a Hot built from just a keyword has a null type
            // and reports false.
            return type != null && "ad".equals(type);
        }

        public boolean isSearch() {
            return isSearch;
        }
    }

    public static class Info {
        private String name;
        private String adUrl;

        public String getAdUrl() {
            return adUrl == null ? "" : adUrl;
        }

        public String getName() {
            return name == null ? "" : name;
        }
    }
}
