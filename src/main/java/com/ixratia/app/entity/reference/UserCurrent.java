/*
 * Holds the current user's profile. Most text getters turn null into "", and the nested
 * institution and role getters give empty objects when missing. getName and getBpReceiveEmail
 * return their raw values and may be null. Role data is reached through getRole().getServer(),
 * which gives empty defaults at each step.
 */
package com.ixratia.app.entity.reference;

import android.support.annotation.NonNull;

public class UserCurrent {

    private String introduction;
    private String family_name;
    private String name;
    private String title;
    private String job;
    /**
     * Stored as an int. isAuthor treats only 1 as true.
     */
    private int is_author;
    private String birthday;
    private String sex;
    private boolean has_tovc_rights;
    private String bp_recieve_email;
    private String industry;
    private InstitutionBean institution;
    private RoleBean role;

    @NonNull
    public String getBirthday() {
        return birthday == null ? "" : birthday;
    }

    public String getBpReceiveEmail() {
        // Not @NonNull and not guarded, so it can return null.
        return bp_recieve_email;
    }

    @NonNull
    public String getFamilyName() {
        return family_name == null ? "" : family_name;
    }

    @NonNull
    public String getIndustry() {
        return industry == null ? "" : industry;
    }

    @NonNull
    public InstitutionBean getInstitution() {
        // A missing institution gives a new InstitutionBean whose name is "" and which is not
        // stored.
        return institution == null ? new InstitutionBean() : institution;
    }

    @NonNull
    public String getIntroduction() {
        return introduction == null ? "" : introduction;
    }

    @NonNull
    public String getJob() {
        return job == null ? "" : job;
    }

    public String getName() {
        // Returns the raw name and may return null, unlike getFamilyName.
        return name;
    }

    @NonNull
    public RoleBean getRole() {
        return role == null ? new RoleBean() : role;
    }

    @NonNull
    public String getSex() {
        return sex == null ? "" : sex;
    }

    @NonNull
    public String getTitle() {
        return title == null ? "" : title;
    }

    public boolean hasToVCRights() {
        return has_tovc_rights;
    }

    public boolean isAuthor() {
        // Only 1 means author. Values such as 0, 2 or -1 give false.
        return is_author == 1;
    }

    public static class InstitutionBean {
        /**
         * Starts as "", yet the getter still guards null in case the field is later set to null.
         */
        private String name = "";

        @NonNull
        public String getName() {
            return name == null ? "" : name;
        }
    }

    public static class RoleBean {
        private ServerBean server;

        @NonNull
        public ServerBean getServer() {
            // A missing server returns an empty ServerBean that is not stored. Its avatar, name
            // and wechat are then "" and isAuthor is false.
            return server == null ? new ServerBean() : server;
        }

        public static class ServerBean {
            private String avatar_url;
            private String wechat;
            private String name;
            /**
             * This is separate from the outer is_author, and the two can disagree.
             */
            private int is_author;

            @NonNull
            public String getAvatar() {
                return avatar_url == null ? "" : avatar_url;
            }

            @NonNull
            public String getName() {
                return name == null ? "" : name;
            }

            @NonNull
            public String getWechat() {
                return wechat == null ? "" : wechat;
            }

            public boolean isAuthor() {
                return is_author == 1;
            }
        }
    }
}
