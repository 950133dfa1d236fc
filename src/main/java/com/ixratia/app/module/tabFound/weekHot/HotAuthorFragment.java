/*
 * Lists hot authors and lets the user open an author's page, or follow and unfollow them, from the
 * row. HotAuthorHolder draws each row and sends its clicks here, and onClick tells the two targets
 * apart by view id. It reads the author id from the row's tag and the holder from the follow
 * button's tag. A follow change updates the holder's model and button only on success, then posts
 * a MessageEvent. The fragment stays registered on EventBus between onCreate and onDestroy, and an
 * event with code 1010 restarts the presenter.
 */
package com.ixratia.app.module.tabFound.weekHot;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.app.R;
import com.ixratia.app.base.list.fragment.BaseListFragment;
import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.entity.HotAuthor;
import com.ixratia.app.entity.MessageEvent;
import com.ixratia.app.module.userBusiness.user.UserHomeActivity;
import com.ixratia.app.ui.dialog.FollowGuideDialog;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.utils.ToastUtils;
import com.ixratia.app.utils.AccountManager.UserManager;
import com.ixratia.app.api.ApiFactory;
import com.ixratia.data.rx.ApiSubscriber;
import com.ixratia.data.rx.ResponseExtractor;
import com.ixratia.data.rx.RxSchedulers;
import com.ixratia.app.analytics.SensorsTracker;
import com.ixratia.login.entity.Status;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * 热门作者
 */
public class HotAuthorFragment extends BaseListFragment<HotAuthor, HotAuthorPresenter> implements View.OnClickListener {
    /**
     * Kept so that setupRecyclerView adds the divider only once per fragment instance, even if it
     * is called again.
     */
    private HorizontalDividerItemDecoration dividerDecoration;

    @Override
    protected BaseRefreshLoadMoreAdapter<HotAuthor> createAdapter() {
        return new BaseRefreshLoadMoreAdapter<HotAuthor>(mContext) {

            @Override
            protected BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
                // Each row reports both its own clicks and its follow-button clicks to this
                // fragment.
                return new HotAuthorHolder(context, parent, HotAuthorFragment.this);
            }
        };
    }

    @Override
    protected void setupRecyclerView() {
        if (dividerDecoration == null) {
            dividerDecoration = new HorizontalDividerItemDecoration.Builder(mContext).size(1).color(
                    ResourceUtils.getColor(R.color.divider_app_light)).margin(ResourceUtils.dp(15), ResourceUtils.dp(15))
                    .showLastDivider(false).build();
            mRecyclerView.addItemDecoration(dividerDecoration);
        }
    }

    @Override
    public HotAuthorPresenter providePresenter() {
        return new HotAuthorPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.holder_hot_author:
                //desc:跳转作者详情
                Object tag = v.getTag();
                // The holder stores the author id as a String tag. Any other tag is ignored, with
                // no tracking and no navigation.
                if (tag instanceof String) {
                    SensorsTracker.trackClick("click_discover_hotwriter");
                    UserHomeActivity.start(getContext(), String.valueOf(tag));
                }
                break;
            case R.id.tv_focus:
                // When goLogin returns true the click stops here and no follow request is sent.
                if (UserManager.getInstance().goLogin(mContext)) {
                    return;
                }
                HotAuthorHolder holder = (HotAuthorHolder) v.getTag();
                // A holder with no bound author gives nothing to act on, so the click is dropped.
                if (holder == null || holder.author == null) {
                    return;
                }
                // The state read here decides the direction: an author who is already followed is
                // unfollowed, and any other author is followed.
                boolean isFollow = holder.author.isFollow;
                final String id = holder.author.id;
                final String name = holder.author.name;
                // track
                SensorsTracker.trackMediaFollow("hotwriter", "user", id, isFollow);
                if (isFollow) {
                    // Binding until DESTROY drops the request if the fragment is destroyed first,
                    // so the callback does not touch the row after that.
                    ApiFactory.newsApi()
                            .unfollow("user", id)
                            .map(ResponseExtractor.extractResponse())
                            .compose(bindUntilEvent(FragmentEvent.DESTROY))
                            .compose(RxSchedulers.switchSchedulers())
                            .subscribe(new ApiSubscriber<Status>(this) {
                                @Override
                                protected void handleOnNext(Status response) {
                                    ToastUtils.showMessage(R.string.follow_cancel);
                                    // The model and button change only after the server confirms,
                                    // so a failed call leaves the row as it was.
                                    holder.author.isFollow = false;
                                    holder.updateFollowButton(false);
                                    EventBus.getDefault().post(new MessageEvent(1074));
                                }
                            });
                } else {
                    // This extra follow-click event is tracked only on the follow branch.
                    SensorsTracker.clickContentFollow("write", id, "hotwriter");
                    ApiFactory.newsApi()
                            .follow("user", id)
                            .map(ResponseExtractor.extractResponse())
                            .compose(bindUntilEvent(FragmentEvent.DESTROY))
                            .compose(RxSchedulers.switchSchedulers())
                            .subscribe(new ApiSubscriber<Status>(this) {
                                @Override
                                protected void handleOnNext(Status response) {
                                    // A successful follow also shows the follow guide dialog for
                                    // this author's name and id.
                                    FollowGuideDialog.showDialog(HotAuthorFragment.this.getActivity(), name, id);
                                    holder.author.isFollow = true;
                                    holder.updateFollowButton(true);
                                    EventBus.getDefault().post(new MessageEvent(1074));
                                }
                            });
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps onEvent live for the whole
        // lifetime of the fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Events with any other code are ignored.
        if (1010 == event.MessageEventCode) {//重新加载列表
            mPresenter.start();
        }
    }
}
