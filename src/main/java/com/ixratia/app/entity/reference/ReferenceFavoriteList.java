/*
 * Models a page of favorited references. Each favorite wraps a post_tovc record, that record wraps
 * a post, and the post wraps company data. Every @NonNull getter replaces a null field with "" or
 * a fresh empty object. A chain such as
 * getItems().get(i).getPostToVC().getPost().getCompanyInfo().getName() therefore never meets null,
 * and it ends in "" when data is missing. The fresh objects are not stored back, so changes made
 * to them are lost. The post's fund info reuses ReferenceList's nested CompanyFundInfo, so both
 * lists share one fund shape.
 */
package com.ixratia.app.entity.reference;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ReferenceFavoriteList {

    /**
     * The paging counters have no getters here, so callers can only reach the items.
     */
    private int current;
    private int before;
    private int next;
    private int first;
    private int last;
    private int limit;
    private int total_items;
    private int total_pages;
    private List<ReferenceBean> items;

    @NonNull
    public List<ReferenceBean> getItems() {
        // A null list gives a new empty ArrayList on each call, and anything added to it is not
        // kept.
        return items == null ? new ArrayList<ReferenceBean>() : items;
    }

    /**
     * One favorite entry. Only its id, its favorited id and its post_tovc wrapper can be read.
     */
    public static class ReferenceBean {
        private int id;
        private String user_id;
        private int favoritable_id;
        private String favoritable_type;
        private String created_at;
        private String updated_at;
        private PostToVCBean post_tovc;

        @NonNull
        public String getFavoritableId() {
            // The int id is turned into text, and an absent id becomes "0".
            return String.valueOf(favoritable_id);
        }

        @NonNull
        public String getId() {
            return String.valueOf(id);
        }

        @NonNull
        public PostToVCBean getPostToVC() {
            // A missing wrapper is replaced by an empty PostToVCBean that is not saved. Its post,
            // date and days count then give an empty post, "" and 0.
            return post_tovc == null ? new PostToVCBean() : post_tovc;
        }

        public static class PostToVCBean {

            /**
             * The wrapped record around the post. It exposes only its post, its publish date and
             * its secret-days count.
             */
            private int id;
            private String state;
            private String published_at;
            private int secret_days_num;
            private int post_id;
            private String created_at;
            private String updated_at;
            private PostBean post;

            @NonNull
            public PostBean getPost() {
                if (post == null) {
                    // Returns a throwaway empty post, so title and cover become "" and the company
                    // info is empty.
                    return new PostBean();
                }
                return post;
            }

            @NonNull
            public String getPublishedAt() {
                return published_at == null ? "" : published_at;
            }

            public int getSecretDaysNum() {
                // Comes back unguarded as a plain int, and 0 when the field was absent.
                return secret_days_num;
            }

            public static class PostBean {
                private int id;
                private String title;
                private String catch_title;
                /**
                 * The Object-typed fields keep whatever shape arrives. No getter reads them.
                 */
                private Object title_mobile;
                private String summary;
                private String cover;
                private Object cover_mobile;
                private int user_id;
                private int column_id;
                private int total_words;
                private Object published_at;
                private String created_at;
                private String updated_at;
                private int related_company_id;
                private String related_company_name;
                private String related_company_type;
                private int close_comment;
                private UserBean user;
                private String extraction_tags;
                private String extra;
                private String related_post_ids;
                private Object related_posts;
                private Object counters;
                private int monographic_id;
                private CompanyBean company_info;
                /**
                 * This is typed with ReferenceList's nested class rather than one declared here.
                 * It is public and has no null guard, so it may be null.
                 */
                public ReferenceList.ReferenceBean.PostBean.CompanyFundInfo company_fund_info;

                @NonNull
                public CompanyBean getCompanyInfo() {
                    // A missing company gives an empty CompanyBean, whose four getters all return
                    // "".
                    return company_info == null ? new CompanyBean() : company_info;
                }

                @NonNull
                public String getCover() {
                    return cover == null ? "" : cover;
                }

                @NonNull
                public String getTitle() {
                    return title == null ? "" : title;
                }

                /**
                 * Of its many fields, only the id is readable, and it is 0 when absent.
                 */
                public static class UserBean {

                    private int id;
                    private String refresh_token;
                    private int token_expires_at;
                    private int old_id;
                    private String name;
                    private String nickname;
                    private String realname;
                    private String slug;
                    private String avatar_url;
                    private Object has_tovc_rights;
                    private String email;
                    private String password;
                    private int role_id;
                    private String introduction;
                    private String last_login_at;
                    private String last_login_ip;
                    private String phone;
                    private String crm_email;
                    private int comment_forbidden;
                    private int login_count;
                    private int version;
                    private String authentication_token;
                    private int user_id_edited;
                    private int institution_id;
                    private int user_id_old;
                    private int user_id_edited_old;
                    private Object last_posts_ids;
                    private Object counters;
                    private Object bp_recieve_email;
                    private Object wechat;
                    private Object tovc_avatar_url;
                    private Object tovc_analyst_intro;
                    private String created_at;
                    private String updated_at;

                    public int getId() {
                        return id;
                    }
                }

                public static class CompanyBean {

                    private String name;
                    private String logo;
                    private String brief;
                    private String industry;
                    private String fund_status;
                    private int crmid;
                    private int has_bp;
                    /**
                     * It has no accessor, so the member data cannot be reached from outside.
                     */
                    private CompanyMemberBean company_member;

                    @NonNull
                    public String getBrief() {
                        return brief == null ? "" : brief;
                    }

                    @NonNull
                    public String getFundStatus() {
                        return fund_status == null ? "" : fund_status;
                    }

                    @NonNull
                    public String getLogo() {
                        return logo == null ? "" : logo;
                    }

                    @NonNull
                    public String getName() {
                        return name == null ? "" : name;
                    }

                    /**
                     * None of its fields can be read from outside, because it has no getters.
                     */
                    public static class CompanyMemberBean {

                        private String name;
                        private String position;
                        private int cid;
                        private int is_valid;
                    }
                }
            }
        }
    }
}
