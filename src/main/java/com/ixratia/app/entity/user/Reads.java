/*
 * Models a reading-history list built like Favorites: each Read derives its type, type text and
 * title from a nested Data object. It also carries public headerTitle and headerId fields that
 * nothing in these classes sets or reads.
 */
package com.ixratia.app.entity.user;

import com.ixratia.app.module.common.CommonActions;

import java.util.ArrayList;
import java.util.List;

public class Reads {

    public List<Read> items = new ArrayList<>();

    public static class Read {

        private String id;
        private String readtable_id;
        private String readtable_type;
        private String created_at;
        public String headerTitle;
        public long headerId;
        private Data readtable_data;

        /**
         * Only created_at gets a null fallback here; getEntityId and getId return the stored field
         * as it is.
         */
        public String getCreatedAt() {
            return created_at == null ? "" : created_at;
        }

        public String getEntityId() {
            return readtable_id;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return readtable_data == null ? "" : readtable_data.getTitle();
        }

        /**
         * Combines readtable_type with the goods id, free flag and tovc value from readtable_data;
         * a null readtable_data yields 0, false and 0, and only an is_free value of 1 counts as
         * free.
         */
        public String getType() {
            return CommonActions.getType(readtable_type, goodsId(), isFree(), isToVC());
        }

        public String getTypeText() {
            return CommonActions.getTypeText(getType());
        }

        private long goodsId() {
            return readtable_data == null ? 0 : readtable_data.goods_id;
        }

        private boolean isFree() {
            return readtable_data != null && readtable_data.is_free == 1;
        }

        private int isToVC() {
            return readtable_data == null ? 0 : readtable_data.is_tovc;
        }

        private static class Data {

            private TemplateInfo template_info;
            private long goods_id;
            private int is_free;
            private int is_tovc;

            /**
             * The nested checks return an empty string when template_info or its template_title is
             * null.
             */
            public String getTitle() {
                return template_info == null ? ""
                        : template_info.template_title == null ? "" : template_info.template_title;
            }

            private static class TemplateInfo {

                String template_title;
            }
        }
    }
}
