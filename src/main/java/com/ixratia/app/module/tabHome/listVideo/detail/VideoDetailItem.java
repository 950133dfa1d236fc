/*
 * Wraps one VideoDetail for the first row of the video detail list, passing most reads through to
 * the video or formatting them on demand. It also keeps three mutable flags, follow, like and
 * comment, which VideoDetailFragment sets after status requests, praise calls and the first
 * comment page.
 */
package com.ixratia.app.module.tabHome.listVideo.detail;

import com.ixratia.app.entity.Columns;
import com.ixratia.app.entity.User;
import com.ixratia.app.entity.base.ShareData;
import com.ixratia.app.entity.detail.VideoDetail;
import com.ixratia.app.module.common.CommonActions;

import java.util.List;

/**
 * 视频详情页列表的第一行: 视频信息、演讲嘉宾、专栏关注、点赞与分享
 */
class VideoDetailItem {

    /**
     * The reference is final, but the fragment still changes video.counters in place after a
     * praise.
     */
    final VideoDetail video;
    final String summary;
    /** 演讲嘉宾 (视频的作者) */
    final User person;
    /**
     * All three flags start false and are set from outside this class.
     */
    boolean follow;
    boolean like;
    boolean comment;

    VideoDetailItem(VideoDetail video) {
        this.video = video;
        this.summary = video.summary;
        this.person = video.user;
    }

    String getTitle() {
        return video.getTitle();
    }

    String getTime() {
        // Formats the publish time on every call; nothing is cached.
        return CommonActions.convertTime(video.getPublishedAt());
    }

    String getColumnName() {
        return video.getColumnName();
    }

    Columns getColumns() {
        return video.getColumns();
    }

    boolean isFollow() {
        return follow;
    }

    List<VideoDetail.Tag> getTags() {
        return video.getExtractionTags();
    }

    String getLike() {
        return video.getLike();
    }

    boolean isLike() {
        return like;
    }

    ShareData getShare() {
        return video.getShareData();
    }

    boolean hasComment() {
        return comment;
    }
}
