/*
 * Models a favorites list whose entries derive their type and title from a nested Data object
 * through CommonActions.getType and getTypeText. Unlike the other lists here, items is public and
 * has no null-guarding getter.
 */
package com.ixratia.app.entity.user;

import com.ixratia.app.module.common.CommonActions;

import java.util.ArrayList;
import java.util.List;

public class Favorites {

    public List<Favorite> items = new ArrayList<>();

    public static class Favorite {

        private String id;
        private String favoritable_id;
        private String favoritable_type;
        private Data favoritable_data;

        public String getEntityId() {
            return favoritable_id;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return favoritable_data == null ? "" : favoritable_data.getTitle();
        }

        /**
         * Combines favoritable_type with the goods id, free flag and tovc value from
         * favoritable_data; with no data it passes 0, false and 0.
         */
        public String getType() {
            return CommonActions.getType(favoritable_type, goodsId(), isFree(), isToVC());
        }

        /**
         * Maps the derived type, not the raw favoritable_type, to display text.
         */
        public String getTypeText() {
            return CommonActions.getTypeText(getType());
        }

        private long goodsId() {
            return favoritable_data == null ? 0 : favoritable_data.goods_id;
        }

        private boolean isFree() {
            return favoritable_data != null && favoritable_data.is_free == 1;
        }

        private int isToVC() {
            return favoritable_data == null ? 0 : favoritable_data.is_tovc;
        }

        private static class Data {

            private TemplateInfo template_info;
            private long goods_id;
            private int is_free;
            private int is_tovc;

            /**
             * Returns an empty string when template_info or its template_title is null.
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
