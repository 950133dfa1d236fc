/*
 * Holds one page of domains, each with an id, a name and a subscription flag. The paging counters
 * have no getters. Callers can read and edit the entries through the setters.
 */
package com.ixratia.app.entity.reference;

import android.support.annotation.NonNull;

import java.util.List;

public class DomainList {

    /**
     * The paging counters are never read in this class, so only items is exposed.
     */
    private int current;
    private int before;
    private int next;
    private int first;
    private int last;
    private int limit;
    private int total_items;
    private int total_pages;
    private List<DomainBean> items;

    public List<DomainBean> getItems() {
        // Unlike the other list classes, this can return null when no items were set, so callers
        // must check.
        return items;
    }

    public static class DomainBean {
        private int id;
        private String name;
        private int user_id;
        private int user_id_edited;
        private String created_at;
        private String updated_at;
        private boolean is_subscribe;

        public int getId() {
            return id;
        }

        @NonNull
        public String getName() {
            // A null name is shown as "".
            return name == null ? "" : name;
        }

        public boolean isSubscribe() {
            return is_subscribe;
        }

        /**
         * These setters let a caller build or edit a DomainBean directly, for example to add a
         * local entry.
         */
        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
