/*
 * Sends comment, delete, praise, favorite and follow requests for one piece of content, identified
 * by id and type, and reports each result to the attached CommentView. Each request is mapped
 * through ResponseExtractor, moved onto the app's schedulers and kept in one
 * CompositeSubscription. detachView clears that container and drops the view, so later callbacks
 * find view null and do nothing. sendComment, praise, favorite and follow check needLogin first
 * and stop when it returns true. With no view attached, needLogin returns false, so requests still
 * go out but their results are dropped.
 */
package com.ixratia.app.module.comment.mvp;

import android.text.TextUtils;

import com.ixratia.app.R;
import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.entity.Comment2;
import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.app.utils.AccountManager.UserManager;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.utils.ToastUtils;
import com.ixratia.data.rx.ApiSubscriber;
import com.ixratia.data.rx.ResponseExtractor;
import com.ixratia.data.rx.RxSchedulers;
import com.ixratia.login.entity.Status;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 一个内容 (id + type) 的评论操作: 发表/回复、删除、点赞, 以及内容的收藏与关注
 */
public class CommentPresenter {

    public final String id;
    public final String type;
    private CommentView view;
    /**
     * One container for all requests, so detachView can cancel every pending one at once. clear,
     * unlike unsubscribe, leaves it usable after a later attachView.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public CommentPresenter(String id, String type) {
        this.id = id == null ? "" : id;
        this.type = type == null ? "" : type;
    }

    public void attachView(CommentView view) {
        this.view = view;
    }

    public void detachView() {
        subscriptions.clear();
        view = null;
    }

    /** 未登录时去登录 */
    private boolean needLogin() {
        // A true result from goLogin stops the calling action. With no view attached, goLogin is
        // not consulted and the result is false.
        return view != null && UserManager.getInstance().goLogin(ResourceUtils.getContext());
    }

    /** 发表评论; replyToId 不为空时是回复那条评论. 空评论不发 */
    public void sendComment(String content, String replyToId) {
        // Whitespace-only text counts as empty. The trimmed text is what gets sent, so "  hi "
        // goes out as "hi".
        if (content == null || TextUtils.isEmpty(content.trim())) {
            ToastUtils.showMessage(R.string.comment_empty);
            return;
        }
        if (needLogin()) {
            return;
        }
        // A null replyToId is sent as "", a comment with no reply target. The view's loading
        // dialog is shown for the length of the request.
        add(ApiFactory.newsApi().sendComment2(type, id, content.trim(), replyToId == null ? "" : replyToId)
                .map(ResponseExtractor.<Comment2>extractResponse())
                .compose(RxSchedulers.<Comment2>switchSchedulers())
                .compose(RxSchedulers.<Comment2>showAndDismissLoadingDialog(view))
                .subscribe(new ApiSubscriber<Comment2>(null) {
                    @Override
                    protected void handleOnNext(Comment2 comment2) {
                        if (view != null) view.showCommentAdded(true, comment2);
                    }

                    @Override
                    protected void onError(Throwable e, boolean isNetworkError) {
                        super.onError(e, isNetworkError);
                        // On error, the base handling runs first, then the view gets a failure
                        // with a null comment.
                        if (view != null) view.showCommentAdded(false, null);
                    }
                }));
    }

    public void deleteComment(Comment2 comment2) {
        // No login or null check: comment2 must be non-null and carry an id. The view gets the
        // same comment2 that was passed in, not the server's result.
        add(ApiFactory.newsApi().deleteComment2(comment2.id)
                .map(ResponseExtractor.<Comment2>simpleExtractResponse())
                .compose(RxSchedulers.<Comment2>switchSchedulers())
                .compose(RxSchedulers.<Comment2>showAndDismissLoadingDialog(view))
                .subscribe(new ApiSubscriber<Comment2>(null) {
                    @Override
                    protected void handleOnNext(Comment2 deleted) {
                        if (view != null) view.showCommentDeleted(true, comment2);
                    }

                    @Override
                    protected void onError(Throwable e, boolean isNetworkError) {
                        super.onError(e, isNetworkError);
                        if (view != null) view.showCommentDeleted(false, comment2);
                    }
                }));
    }

    /** 评论点赞或取消; target 原样交回 showPraised */
    public void praise(Object target, String commentId, boolean like) {
        if (needLogin()) {
            if (view != null) view.showPraised(target, false, null);
            return;
        }
        // like picks praise, otherwise unPraise, both with the entity kind "comment".
        Observable<ApiResponse<Status>> request = like
                ? ApiFactory.newsApi().praise("comment", commentId)
                : ApiFactory.newsApi().unPraise("comment", commentId);
        // Success means status != null, so an error or a null status from the server counts as
        // failure.
        statusRequest(request, status -> {
            if (view != null) view.showPraised(target, status != null, status);
        });
    }

    /** 收藏或取消收藏这个内容 */
    public void favorite(boolean favorite) {
        if (needLogin()) {
            if (view != null) view.showFavorite(false, null);
            return;
        }
        // true sends "add" and false sends "cancel" for this content's type and id.
        statusRequest(ApiFactory.newsApi().favorite(type, id, favorite ? "add" : "cancel"), status -> {
            if (view != null) view.showFavorite(status != null, status);
        });
    }

    public void favoriteStatus() {
        // Skipped quietly when logged out: no login prompt, unlike favorite.
        if (!UserManager.getInstance().isLogin()) return;
        statusRequest(ApiFactory.newsApi().favoriteStatus(type, id), status -> {
            if (view != null) view.showFavorite(status != null, status);
        });
    }

    /** 关注或取消关注 (ftype: user, column...) */
    public void follow(boolean follow, String ftype, String fid) {
        if (needLogin()) {
            if (view != null) view.showFollowed(false, null);
            return;
        }
        Observable<ApiResponse<Status>> request = follow
                ? ApiFactory.newsApi().follow(ftype, fid)
                : ApiFactory.newsApi().unfollow(ftype, fid);
        statusRequest(request, status -> {
            if (view != null) view.showFollowed(status != null, status);
        });
    }

    private interface StatusCallback {
        void onStatus(Status status);
    }

    /**
     * Funnels the status endpoints into one callback: the Status on success, or null after
     * ApiSubscriber's own error handling. Unlike sending and deleting, no loading dialog is shown.
     */
    private void statusRequest(Observable<ApiResponse<Status>> request, StatusCallback callback) {
        add(request.map(ResponseExtractor.<Status>extractResponse())
                .compose(RxSchedulers.<Status>switchSchedulers())
                .subscribe(new ApiSubscriber<Status>(null) {
                    @Override
                    protected void handleOnNext(Status status) {
                        callback.onStatus(status);
                    }

                    @Override
                    protected void onError(Throwable e, boolean isNetworkError) {
                        super.onError(e, isNetworkError);
                        callback.onStatus(null);
                    }
                }));
    }

    private void add(Subscription subscription) {
        subscriptions.add(subscription);
    }
}
