/*
 * Callbacks through which CommentPresenter reports results to a screen. Each show method receives
 * a success flag and the object involved, which may be null on failure.
 */
package com.ixratia.app.module.comment.mvp;

import android.support.annotation.Nullable;

import com.ixratia.app.entity.Comment2;
import com.ixratia.data.rx.view.BaseView;
import com.ixratia.login.entity.Status;

/**
 * 评论、点赞、收藏、关注的结果 (评论列表页、文章详情页)
 */
public interface CommentView extends BaseView {

    /** 详情页带回的额外数据 */
    void setExtraData(Object extraData);

    void showCommentAdded(boolean success, Comment2 comment2);

    void showCommentCount(String commentCount);

    void showCommentDeleted(boolean success, Comment2 comment2);

    void showFavorite(boolean success, @Nullable Status object);

    void showFollowed(boolean success, @Nullable Status object);

    /** @param target 被点赞的对象 (评论或内容) */
    void showPraised(Object target, boolean success, @Nullable Status object);
}
