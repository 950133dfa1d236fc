/*
 * Loads data for the now-playing audio page and reports it to an attached view. All requests go
 * into one CompositeSubscription, and detachView or a change of audio cancels them. Every callback
 * checks that a view is still attached before reporting. Favorite and follow requests share
 * status, which tags results with 1 or 2 so the view can tell them apart.
 */
package com.ixratia.app.module.tabHome.listAudio.detail;

import android.text.TextUtils;

import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.entity.Share;
import com.ixratia.app.entity.detail.AudioDetail;
import com.ixratia.app.module.tabHome.listAudio.model.AudioListItem;
import com.ixratia.app.utils.AccountManager.UserManager;
import com.ixratia.data.rx.ResponseExtractor;
import com.ixratia.data.rx.RxSchedulers;
import com.ixratia.login.entity.Status;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 音频详情页: 从服务器取音频详情、评论数, 收藏与关注专栏, 付费内容的分享地址
 */
public class AudioDetailPresenter {

    /**
     * Changes when the player moves to another audio; see updateAudioMeta.
     */
    private long audioId;
    private String entityId;
    private final int from;
    private AudioDetailContract.AudioDetailView view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public AudioDetailPresenter(long audioId, String entityId, int from) {
        this.audioId = audioId;
        this.entityId = entityId;
        this.from = from;
    }

    public void attachView(AudioDetailContract.AudioDetailView view) {
        this.view = view;
    }

    public void detachView() {
        // Cancels pending requests. clear, unlike unsubscribe, leaves the container usable for
        // later requests.
        subscriptions.clear();
        view = null;
    }

    public long getAudioId() {
        return audioId;
    }

    public String getEntityId() {
        return entityId;
    }

    public int getFrom() {
        return from;
    }

    /** 播放器换了音频: 换成新的音频并返回 true (之后需 start() 重新加载) */
    public boolean updateAudioMeta(long audioId, String entityId) {
        // The same id means nothing changes, so the caller need not reload.
        if (this.audioId == audioId) {
            return false;
        }
        // Cancels requests for the old audio before switching ids.
        subscriptions.clear();
        this.audioId = audioId;
        this.entityId = entityId;
        return true;
    }

    private Observable<AudioDetail> detail() {
        return ApiFactory.newsApi().getAudioDetail(entityId)
                .map(ResponseExtractor.<AudioDetail>extractResponse())
                .compose(RxSchedulers.<AudioDetail>switchSchedulers());
    }

    /** 加载音频详情; 登录时再查专栏的关注状态 */
    public void start() {
        // Captured so a response for an older entityId is dropped. If the audio changes from A to
        // B before A's detail arrives, A's result is ignored.
        final String requested = entityId;
        add(detail().subscribe(detail -> {
            if (view == null || !requested.equals(entityId)) return;
            AudioListItem item = new AudioListItem(detail);
            view.updateAudioDetail(item, from);
            // The column's follow state is requested only for logged-in users, and only when the
            // audio has a column.
            if (item.getColumns() != null && UserManager.getInstance().isLogin()) {
                followStatus("column", String.valueOf(item.getColumns().id));
            }
        }, e -> {
            // A failure is reported to the view as a null detail.
            if (view != null && requested.equals(entityId)) view.updateAudioDetail(null, from);
        }));
    }

    public void refreshCommentCount() {
        add(detail().subscribe(detail -> {
            // Reuses the detail request only for its comment count; failures are ignored.
            if (view != null) view.updateCommentCount(detail.getCommentCount());
        }, e -> {
        }));
    }

    public void favorite(boolean favorite) {
        // The result reaches the view as type 1 through status.
        status(ApiFactory.newsApi().favorite("audio", entityId, favorite ? "add" : "cancel"), 1);
    }

    public void follow(boolean follow, String type, String id) {
        status(follow ? ApiFactory.newsApi().follow(type, id) : ApiFactory.newsApi().unfollow(type, id), 2);
    }

    public void followStatus(String type, String id) {
        status(ApiFactory.newsApi().followStatus(type, id), 2);
    }

    private void status(Observable<com.ixratia.app.entity.base.ApiResponse<Status>> request, int type) {
        add(request.map(ResponseExtractor.<Status>extractResponse())
                .compose(RxSchedulers.<Status>switchSchedulers())
                .subscribe(status -> {
                    if (view != null) view.updateStatusView(true, type, status);
                }, e -> {
                    if (view != null) view.updateStatusView(false, type, null);
                }));
    }

    /** 付费内容 (kk) 的分享地址 */
    public void requestKKShareUrl(String articleId) {
        add(ApiFactory.newsApi().createShare("goods", articleId)
                .map(ResponseExtractor.<Share>extractResponse())
                .compose(RxSchedulers.<Share>switchSchedulers())
                .subscribe(share -> {
                    // An absent share or an empty url is reported as null, the same as a failure.
                    if (view != null) view.doShareForKK(share == null || TextUtils.isEmpty(share.url) ? null : share.url);
                }, e -> {
                    if (view != null) view.doShareForKK(null);
                }));
    }

    private void add(Subscription subscription) {
        subscriptions.add(subscription);
    }
}
