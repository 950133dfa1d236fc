/*
 * Carries counts and a company name for a reference notice. lastDays is the only field with a
 * setter, so callers store the previous red-dot time here themselves. The other values are
 * read-only, and only the company name is null-guarded.
 */
package com.ixratia.app.entity.reference;

import android.support.annotation.NonNull;

public class ReferenceNotice {

    /**
     * 上次红点时间
     */
    private int lastDays;

    /**
     * FA被秘密查看次数
     */
    private int contact_num;
    /**
     * 热门被查看的公司名称
     */
    private String hotest_company_name;
    /**
     * 被查看的公司ID
     */
    private int hotest_company_id;
    /**
     * 被披露的融资消息数量
     */
    private int published_post_tovc_total;

    /**
     * This and the other int getters return 0 when the value is absent.
     */
    public int getContactNum() {
        return contact_num;
    }

    @NonNull
    public String getHotestCompanyName() {
        // A null name is shown as "".
        return hotest_company_name == null ? "" : hotest_company_name;
    }

    public int getLastDays() {
        return lastDays;
    }

    public int getPublishedPostTovcTotal() {
        return published_post_tovc_total;
    }

    /**
     * This is the only mutator. It lets a caller record the last red-dot time on the object.
     */
    public void setLastDays(int lastDays) {
        this.lastDays = lastDays;
    }

}
