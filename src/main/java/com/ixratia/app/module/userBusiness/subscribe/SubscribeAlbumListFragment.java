/*
 * Shows the user's subscribed albums as a lazily loaded list fed by SubscribeAlbumPresenter. Every
 * row is built by SubscribeCenterAlbumHolder, with this fragment as the click listener. Taps are
 * routed by view id to album, column, tag or user home screens, or to a follow toggle. The toggle
 * calls the follow or unfollow endpoint, updates the item on success and redraws the list. The
 * fragment also refreshes on an EventBus event and replaces the empty-page message with a fixed
 * prompt.
 */
package com.ixratia.app.module.userBusiness.subscribe;

import android.view.View;
import android.view.ViewGroup;

import com.ixratia.data.rx.ApiSubscriber;
import com.ixratia.data.rx.ResponseExtractor;
import com.ixratia.data.rx.RxSchedulers;
import com.ixratia.app.R;
import com.ixratia.app.analytics.SensorsTracker;
import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.base.list.fragment.BaseLazyListFragment;
import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.entity.Column;
import com.ixratia.app.entity.FollowUser;
import com.ixratia.app.entity.MessageEvent;
import com.ixratia.app.entity.SubscribeAlbumItem;
import com.ixratia.app.entity.Tag;
import com.ixratia.app.module.detail.album.AlbumHomeActivity;
import com.ixratia.app.module.detail.column.AudioHomeActivity;
import com.ixratia.app.module.detail.column.ColumnHomeActivity;
import com.ixratia.app.module.detail.tag.TagHomeActivity;
import com.ixratia.app.module.userBusiness.user.UserHomeActivity;
import com.ixratia.app.ui.dialog.FollowGuideDialog;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.utils.AccountManager;
import com.ixratia.app.utils.MiscUtils;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.utils.ToastUtils;
import com.ixratia.login.entity.Status;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class SubscribeAlbumListFragment extends BaseLazyListFragment<SubscribeAlbumItem, SubscribeAlbumPresenter>
    implements View.OnClickListener {

    /**
     * The null check in initView keeps repeated calls on one instance from adding a second divider
     * decoration.
     */
    private HorizontalDividerItemDecoration dividerDecoration;

    @Override
    protected void initView() {
        // Registering enables onEvent below. EventBus requires at least one Subscribe method on
        // the class, otherwise register throws.
        EventBus.getDefault().register(this);
        if (dividerDecoration == null) {
            // A light divider of size 2 with 15dp insets on both sides, left out after the last
            // row.
            dividerDecoration = new HorizontalDividerItemDecoration.Builder(mContext).size(2)
                .color(ResourceUtils.getColor(R.color.divider_app_light))
                .margin(ResourceUtils.dp(15), ResourceUtils.dp(15)).showLastDivider(false).build();
            mRecyclerView.addItemDecoration(dividerDecoration);
        }
    }

    @Override
    protected BaseRefreshLoadMoreAdapter<SubscribeAlbumItem> createAdapter() {
        // Every data row uses the same holder whatever viewType is. The holder receives this
        // fragment as its listener, so row clicks reach onClick.
        return new BaseRefreshLoadMoreAdapter<SubscribeAlbumItem>(mContext) {
            @Override
            protected BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
                return new SubscribeCenterAlbumHolder(context, parent, SubscribeAlbumListFragment.this);
            }
        };
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Rapid repeat taps are dropped. The trace exit is still called before returning so that
        // enter and exit stay paired.
        if (MiscUtils.isFastDoubleClick()) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        switch (view.getId()) {
            // Each navigation case reads its item from the tapped view's tag and casts it to the
            // type expected for that id.
            case R.id.holder_album_item:
                SubscribeAlbumItem albumItem = (SubscribeAlbumItem) view.getTag();
                AlbumHomeActivity.start(mContext, albumItem.id, "albumlist");
                break;
            case R.id.holder_focus_column://专栏点击
                Column focusColumn = (Column) view.getTag();
                // Depending on isAudio, a column opens either in the audio home or in the regular
                // column home.
                if (focusColumn.isAudio()) {
                    AudioHomeActivity.start(mContext, focusColumn.id);
                } else {
                    ColumnHomeActivity.start(mContext, focusColumn.id);
                }
                break;
            case R.id.holder_focus_tag://标签点击
                Tag tag = (Tag) view.getTag();
                // TagHomeActivity takes the id as a string, so the numeric id is converted first.
                TagHomeActivity.start(mContext, String.valueOf(tag.id));
                break;
            case R.id.holder_focus_user://用户点击
                FollowUser followUser = (FollowUser) view.getTag();
                UserHomeActivity.start(mContext, followUser.id);
                break;
            case R.id.tv_focus:
                // When goLogin returns true, the tap is abandoned; the trace is closed first, as
                // in the fast-click path.
                if (AccountManager.UserManager.getInstance().goLogin(mContext)) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // Only a SubscribeAlbumItem tag is handled. Any other tag leaves the switch
                // without sending a request.
                if (!(view.getTag() instanceof SubscribeAlbumItem)) break;
                final SubscribeAlbumItem item = (SubscribeAlbumItem) view.getTag();
                // The current state picks the request. For example, follow_status true sends
                // unfollow and tracks !activated, which is false; follow_status false sends follow
                // and tracks true.
                boolean activated = item.follow_status;
                String id = item.id + "";
                SensorsTracker.trackMediaFollow("albumlist", "album", id, !activated);
                if (activated) {
                    // Both requests are bound to the fragment's DESTROY event, so their callbacks
                    // stop after teardown. They pass through switchSchedulers before subscribing.
                    ApiFactory.newsApi()
                        .unfollow("album", id)
                        .map(ResponseExtractor.extractResponse())
                        .compose(bindUntilEvent(FragmentEvent.DESTROY))
                        .compose(RxSchedulers.switchSchedulers())
                        .subscribe(new ApiSubscriber<Status>(this) {
                            @Override
                            protected void handleOnNext(Status response) {
                                // The item changes only inside the success callback, so the button
                                // keeps its state when the request does not succeed.
                                // notifyDataSetChanged then redraws every row to show the new
                                // state.
                                item.follow_status = false;
                                ToastUtils.showMessage(R.string.follow_cancel);
                                SubscribeAlbumListFragment.this.mAdapter.notifyDataSetChanged();
                                // An unfollow is announced to other subscribers with a
                                // MessageEvent of code 1074; the follow branch posts no event.
                                EventBus.getDefault().post(new MessageEvent(1074));
                            }
                        });
                } else {
                    ApiFactory.newsApi().follow("album", id)
                        .map(ResponseExtractor.extractResponse())
                        .compose(bindUntilEvent(FragmentEvent.DESTROY))
                        .compose(RxSchedulers.switchSchedulers())
                        .subscribe(new ApiSubscriber<Status>(this) {
                            @Override
                            protected void handleOnNext(Status response) {
                                item.follow_status = true;
                                // A successful follow shows the follow guide dialog on the host
                                // activity.
                                FollowGuideDialog.showDialog(SubscribeAlbumListFragment.this.getActivity());
                                SubscribeAlbumListFragment.this.mAdapter.notifyDataSetChanged();
                            }
                        });
                }
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        // Runs on the main thread. Only code 1010 triggers a refresh of this tab; every other code
        // is ignored.
        if (messageEvent.MessageEventCode == 1010) {
            tabTriggerRefresh();
        }
    }

    @Override
    public SubscribeAlbumPresenter providePresenter() {
        return new SubscribeAlbumPresenter();
    }

    @Override
    public void showEmptyPage(String errorMsg) {
        // The error message passed in is ignored: the empty page always shows the fixed attention
        // prompt.
        super.showEmptyPage(ResourceUtils.getString(R.string.your_attention_your_eyesight));
    }
}
