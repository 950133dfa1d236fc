/*
 * Fills the author page's video tab by reusing UserHomeArticleFragment. Its only change is that
 * articleType returns "video", so the presenter requests videos.
 */
package com.ixratia.app.module.userBusiness.user;

/**
 * 作者主页的 "视频" 页
 */
public class PersonVideoFragment extends UserHomeArticleFragment {

    public static PersonVideoFragment newInstance(String userId) {
        return withUser(new PersonVideoFragment(), userId);
    }

    @Override
    protected String articleType() {
        return "video";
    }
}
