/*
 * Shows a video's detail as the first row of a comment list hosted in VideoDetailActivity under
 * the player. On each refresh VideoListPresenter fetches the VideoDetail before the first comment
 * page, wraps it in a VideoDetailItem and puts it at position 0. showContent then hands the video
 * URL to the activity, loads like and follow status for logged-in users and records the read. The
 * fragment and presenter share that one VideoDetailItem: clicks and network callbacks change its
 * like, follow and counter values and then redraw the whole adapter. The activity calls onEnd when
 * playback finishes and doShare from the end-of-play layer.
 */
package com.ixratia.app.module.tabHome.listVideo.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.ixratia.app.R;
import com.ixratia.app.analytics.SensorsTracker;
import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.entity.Columns;
import com.ixratia.app.entity.Comment2;
import com.ixratia.app.entity.Counters;
import com.ixratia.app.entity.ForSensor;
import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.app.entity.base.CommonItem;
import com.ixratia.app.entity.base.DataList;
import com.ixratia.app.entity.base.ShareData;
import com.ixratia.app.entity.detail.VideoDetail;
import com.ixratia.app.module.comment.CommentFragment2;
import com.ixratia.app.module.comment.CommentListPresenter;
import com.ixratia.app.module.common.CommonActions;
import com.ixratia.app.module.common.share.ShareHandlerActivity;
import com.ixratia.app.module.common.share.bean.ShareEntity;
import com.ixratia.app.module.common.share.channel.ShareChannel;
import com.ixratia.app.player.VideoDetailActivity;
import com.ixratia.app.ui.base.BaseActivity;
import com.ixratia.app.utils.AccountManager.UserManager;
import com.ixratia.data.rx.ResponseExtractor;
import com.ixratia.data.rx.RxSchedulers;
import com.ixratia.login.entity.Status;

import java.util.List;

import rx.Observable;

/**
 * 视频详情 (在 VideoDetailActivity 的播放器下面): 视频信息、专栏关注、点赞、分享, 然后是评论
 */
public class VideoDetailFragment extends CommentFragment2 {

    /**
     * Assigned in providePresenter; every read of listPresenter.item below relies on that having
     * run.
     */
    private VideoListPresenter listPresenter;

    public static void start(Context context, String id, ForSensor forSensor) {
        // Plain entry point: startMain is false.
        start(context, id, false, forSensor);
    }

    /** @param startMain 从推送或外部链接进入: 返回时回到首页 */
    public static void start(Context context, String id, boolean startMain, ForSensor forSensor) {
        // A null or empty id starts nothing.
        if (TextUtils.isEmpty(id)) return;
        Bundle bundle = new Bundle();
        // key_id is read back in providePresenter and key_sensor in showContent.
        bundle.putString("key_id", id);
        bundle.putString("key_type", "video");
        bundle.putParcelable("key_sensor", forSensor);
        // The fragment class name and its bundle travel as extras so VideoDetailActivity can host
        // this fragment, together with the startMain flag.
        context.startActivity(BaseActivity.gIntent(context, VideoDetailActivity.class)
                .putExtra(VideoDetailActivity.EXTRA_FRAGMENT_NAME, VideoDetailFragment.class.getName())
                .putExtra(VideoDetailActivity.EXTRA_FRAGMENT_BUNDLE, bundle)
                .putExtra(VideoDetailActivity.EXTRA_START_MAIN, startMain));
    }

    @Override
    public CommentListPresenter providePresenter() {
        // Missing arguments fall back to an empty id instead of a null lookup.
        String id = getArguments() == null ? "" : getArguments().getString("key_id");
        listPresenter = new VideoListPresenter(id);
        return listPresenter;
    }

    @Override
    protected BaseRefreshLoadMoreAdapter<CommonItem> createAdapter() {
        return new VideoDetailAdapter(mContext, this, this);
    }

    @Override
    public void showContent(List<CommonItem> data, boolean isRefresh) {
        // The base class updates the list first, so the detail row is already in the adapter
        // before the extra work below.
        super.showContent(data, isRefresh);
        VideoDetailItem item = listPresenter.item;
        // Runs only after a refresh that produced a detail, so every pull-to-refresh re-inits the
        // player source, reloads status and records another read; load-more pages skip this.
        if (isRefresh && item != null) {
            // Only a VideoDetailActivity host gets the playback URL; other hosts just show the
            // list.
            if (getActivity() instanceof VideoDetailActivity) {
                ((VideoDetailActivity) getActivity()).initSource(item.video.getUrl());
            }
            loadStatus(item);
            SensorsTracker.trackMediaRead(item.video.getId(), getArguments().<ForSensor>getParcelable("key_sensor"));
        }
    }

    /** 登录后: 是否点过赞、是否关注了专栏 */
    private void loadStatus(VideoDetailItem item) {
        // Logged-out users keep the false like and follow values the item starts with.
        if (!UserManager.getInstance().isLogin()) return;
        // The like and follow requests run independently and can finish in either order; each sets
        // only its own flag, and a failed request leaves the flag unchanged.
        ApiFactory.newsApi().praiseStatus("video", item.video.getId())
                .map(ResponseExtractor.<Status>extractResponse())
                .compose(RxSchedulers.<Status>switchSchedulers())
                .compose(this.<Status>bindToLifecycle())
                .subscribe(status -> {
                    // A null status counts as not liked.
                    item.like = status != null && status.status;
                    mAdapter.notifyDataSetChanged();
                }, e -> {
                });
        // Follow status is only asked for when the video belongs to a column.
        Columns column = item.getColumns();
        if (column != null) {
            ApiFactory.newsApi().followStatus("column", String.valueOf(column.id))
                    .map(ResponseExtractor.<Status>extractResponse())
                    .compose(RxSchedulers.<Status>switchSchedulers())
                    .compose(this.<Status>bindToLifecycle())
                    .subscribe(status -> {
                        item.follow = status != null && status.status;
                        mAdapter.notifyDataSetChanged();
                    }, e -> {
                    });
        }
    }

    @Override
    public void onClick(View v) {
        // item is null until the first detail load, so every branch that uses it checks for null.
        VideoDetailItem item = listPresenter.item;
        Object tag = v.getTag();
        int id = v.getId();
        if (id == R.id.follow && item != null && item.getColumns() != null) {
            // Requests the opposite of the current state; item.follow itself changes only later,
            // in showFollowed, once the server answers.
            presenter.follow(!item.follow, "column", String.valueOf(item.getColumns().id));
        } else if (id == R.id.column_name && tag instanceof Columns) {
            // The column row carries its Columns object as the view tag, and the id is sent as a
            // string.
            CommonActions.startEntityDetail(mContext, "column", String.valueOf(((Columns) tag).id), new ForSensor());
        } else if ((id == R.id.tag1 || id == R.id.tag2) && tag instanceof VideoDetail.Tag) {
            // Both tag views share one branch; which tag opens comes from the view's tag object.
            CommonActions.startEntityDetail(mContext, "tag", ((VideoDetail.Tag) tag).getId(), new ForSensor());
        } else if (id == R.id.personVideoRoot && tag instanceof String) {
            CommonActions.startEntityDetail(mContext, "user", (String) tag, new ForSensor());
        } else if (id == R.id.detail_praise_container && item != null) {
            praiseVideo(item);
        } else if ((id == R.id.wechat_friends || id == R.id.wechat_moments) && item != null && getActivity() != null) {
            // Shares straight to one channel: the friends button picks WECHAT_FRIENDS and the
            // other button picks WECHAT_MOMENTS.
            ShareHandlerActivity.directShare(getActivity(), shareEntity(item),
                    id == R.id.wechat_friends ? ShareChannel.WECHAT_FRIENDS : ShareChannel.WECHAT_MOMENTS);
        } else {
            // Any id not handled above goes to the comment base class.
            super.onClick(v);
        }
    }

    private void praiseVideo(VideoDetailItem item) {
        // When goLogin returns true the praise is not sent.
        if (UserManager.getInstance().goLogin(mContext)) return;
        // like is the target state, the opposite of what the row shows now.
        boolean like = !item.like;
        Observable<ApiResponse<Status>> request = like
                ? ApiFactory.newsApi().praise("video", item.video.getId())
                : ApiFactory.newsApi().unPraise("video", item.video.getId());
        request.map(ResponseExtractor.<Status>extractResponse())
                .compose(RxSchedulers.<Status>switchSchedulers())
                .compose(this.<Status>bindToLifecycle())
                .subscribe(status -> {
                    // Local state changes only after the request succeeds. For example, a count of
                    // 5 goes to 6 on like, and a count of 0 stays at max(0, -1) = 0 on unlike.
                    item.like = like;
                    // Creates counters when the response had none, so the increment has a base of
                    // zero.
                    if (item.video.counters == null) item.video.counters = new Counters();
                    item.video.counters.like = Math.max(0, item.video.counters.like + (like ? 1 : -1));
                    mAdapter.notifyDataSetChanged();
                }, e -> {
                });
    }

    private static ShareEntity shareEntity(VideoDetailItem item) {
        // Share data comes from the video's general share block.
        ShareData.Default share = item.getShare().getGeneral();
        // An empty share title falls back to the video title and an empty share cover to the video
        // cover; rawTitle is always the video title.
        return new ShareEntity.ShareEntityBuilder()
                .title(TextUtils.isEmpty(share.getTitle()) ? item.getTitle() : share.getTitle())
                .rawTitle(item.getTitle())
                .description(share.getDescription())
                .imgUrl(TextUtils.isEmpty(share.getCover()) ? item.video.getCover() : share.getCover())
                .url(share.getUrl())
                .type("video")
                .args(item.video.getId())
                .build();
    }

    @Override
    public void showFollowed(boolean success, @Nullable Status object) {
        VideoDetailItem item = listPresenter.item;
        // Uses the status the server returned, not the requested value, and ignores failures or a
        // null status.
        if (success && object != null && item != null) {
            item.follow = object.status;
            mAdapter.notifyDataSetChanged();
        }
    }

    /** 播放结束 */
    public void onEnd() {
        VideoDetailItem item = listPresenter.item;
        // Reports playback end only once a detail has loaded.
        if (item != null) SensorsTracker.pageVideoPlayFinished(item.getTitle(), item.video.getId());
    }

    /** 播放结束层上的分享 */
    public void doShare() {
        VideoDetailItem item = listPresenter.item;
        if (item != null && getActivity() != null) {
            // Unlike the direct share buttons, this opens ShareHandlerActivity with the same
            // entity, without a preset channel.
            ShareHandlerActivity.start(getActivity(), shareEntity(item));
        }
    }

    /** 第一页前先取视频详情, 列表第一行是它, 后面是评论 */
    static class VideoListPresenter extends CommentListPresenter {

        /**
         * Replaced on every refresh by the newly fetched detail; the fragment reads it after each
         * load.
         */
        VideoDetailItem item;

        VideoListPresenter(String id) {
            // Passes "video" as the comment target type to the comment presenter.
            super(id, "video");
        }

        @Override
        protected Observable<ApiResponse<DataList<Comment2>>> provideObservable(boolean isRefresh) {
            // Load-more pages are plain comment pages.
            if (!isRefresh) {
                return super.provideObservable(false);
            }
            // On refresh the detail request runs first and flatMap starts the comment request only
            // after it arrives, so item is set before mapResponse runs; if the detail fails, the
            // refresh yields no comments either.
            return ApiFactory.newsApi().getVideoDetail(id)
                    .map(ResponseExtractor.<VideoDetail>extractResponse())
                    .flatMap(video -> {
                        item = new VideoDetailItem(video);
                        return VideoListPresenter.super.provideObservable(true);
                    });
        }

        @Override
        protected List<CommonItem> mapResponse(@NonNull DataList<Comment2> response) {
            List<CommonItem> items = super.mapResponse(response);
            // The detail row is added only on a refreshing page, so it appears once at the top and
            // is never repeated by load-more.
            if (refreshing && item != null) {
                // Records whether the first comment page had any items; a null or empty list gives
                // false.
                item.comment = response.items != null && !response.items.isEmpty();
                CommonItem detail = new CommonItem();
                // This view type tells VideoDetailAdapter to draw the row from the
                // VideoDetailItem.
                detail.type = VideoDetailAdapter.VIEW_TYPE_VIDEO_DETAIL;
                detail.object = item;
                items.add(0, detail);
            }
            return items;
        }
    }
}
