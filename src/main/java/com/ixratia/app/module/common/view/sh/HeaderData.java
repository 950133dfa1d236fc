/*
 * Plain holder for what a header shows. A host page's loader fills the public fields, then the
 * header and the page read them through the type checks and getters. The fields are public and
 * mutable, so the page writes later changes, such as follow state or the content count, straight
 * into the same instance.
 */
package com.ixratia.app.module.common.view.sh;

import com.ixratia.app.entity.base.ShareData;

/**
 * 头部显示的数据，由宿主页的 presenter 填好
 */
public class HeaderData {

    /** "user"、"column"、"tag"、"album" 或 "audio" */
    public String type;
    public String id;
    public String name;
    /** 作者头衔；专辑里是作者名 */
    public String title;
    public String avatar;
    public String cover;
    public String intro;
    public String contentCount;
    public String followCount;
    public String fansCount;
    public String weiboUID;
    public boolean me;
    public boolean follow;
    public boolean author;
    public boolean videoAuthor;
    /**
     * May be null; the share action then falls back to the name, intro and cover.
     */
    public ShareData shareData;

    /**
     * Each type check puts the literal first, so a null type makes all five checks return false.
     */
    public boolean isUser() {
        return "user".equals(type);
    }

    public boolean isColumn() {
        return "column".equals(type);
    }

    public boolean isTag() {
        return "tag".equals(type);
    }

    public boolean isAlbum() {
        return "album".equals(type);
    }

    public boolean isAudio() {
        return "audio".equals(type);
    }

    public boolean isMe() {
        return me;
    }

    public boolean isFollow() {
        return follow;
    }

    public boolean isAuthor() {
        return author;
    }

    public boolean isVideoAuthor() {
        return videoAuthor;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCover() {
        return cover;
    }

    public String getIntro() {
        return intro;
    }

    public String getContentCount() {
        return contentCount;
    }

    public String getFollowCount() {
        return followCount;
    }

    public String getFansCount() {
        return fansCount;
    }

    public String getWeiboUID() {
        return weiboUID;
    }

    public ShareData getShareData() {
        return shareData;
    }
}
