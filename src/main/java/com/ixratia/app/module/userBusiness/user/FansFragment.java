/*
 * Shows the fans of the user whose id arrives in the arguments. FansPresenter pages 20 at a time
 * from the personal API, using the last fan id as the cursor. Each row shows the avatar, name,
 * title and a follow label, which is empty for the current user's own entry. Tapping the row opens
 * the fan's profile, and tapping the label toggles following. toggleFollow sends the request first
 * and changes the fan's state and label only after it succeeds.
 */
package com.ixratia.app.module.userBusiness.user;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.ixratia.app.R;
import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.base.ContainerToolbarActivity;
import com.ixratia.app.base.list.fragment.BaseListFragment;
import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.base.list.fragment.IPageRefreshPresenter2;
import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.app.entity.user.Fans;
import com.ixratia.app.module.common.CommonActions;
import com.ixratia.app.module.userBusiness.RowHolder;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.utils.AccountManager.UserManager;
import com.ixratia.app.utils.ToastUtils;
import com.ixratia.data.rx.ResponseExtractor;
import com.ixratia.data.rx.RxSchedulers;

import java.util.List;

/**
 * 一个用户的粉丝; 可以回关或取消关注, 点击打开粉丝的主页
 */
public class FansFragment extends BaseListFragment<Fans.Fan, FansFragment.FansPresenter> {

    /**
     * Bundle key shared by start and providePresenter.
     */
    private static final String KEY_USER_ID = "key_user_id";

    public static void start(Context context, String userId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_USER_ID, userId);
        context.startActivity(ContainerToolbarActivity.newInstance(context, context.getString(R.string.prs_fans),
                FansFragment.class.getName(), bundle));
    }

    @Override
    public FansPresenter providePresenter() {
        // If the arguments or the key are missing, the request uses an empty user id.
        return new FansPresenter(getArguments() == null ? "" : getArguments().getString(KEY_USER_ID, ""));
    }

    @Override
    protected BaseRefreshLoadMoreAdapter<Fans.Fan> createAdapter() {
        return new BaseRefreshLoadMoreAdapter<Fans.Fan>(getContext()) {
            @Override
            protected BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
                return new FanHolder(context, parent);
            }
        };
    }

    static class FanHolder extends RowHolder<Fans.Fan> {

        FanHolder(Context context, ViewGroup parent) {
            super(context, parent);
        }

        @Override
        public void bind(Fans.Fan fan) {
            showAvatar(fan.getAvatar());
            // The current user's own entry gets no label. Other entries show follow_activated or
            // follow_normal, depending on their current follow state.
            String action = fan.isMe() ? "" : context.getString(fan.isFollow() ? R.string.follow_activated : R.string.follow_normal);
            setTexts(fan.getName(), fan.getTitle(), action);
            itemView.setOnClickListener(v -> CommonActions.startEntityDetail(context, "user", fan.getUserId(), null));
            // extraView, which holds the follow label, gets its own listener, separate from the
            // row click.
            extraView.setOnClickListener(v -> toggleFollow(fan));
        }

        private void toggleFollow(Fans.Fan fan) {
            // When goLogin returns true, nothing is sent.
            if (UserManager.getInstance().goLogin(context)) {
                return;
            }
            // The target state is the opposite of the current one. Tapping a fan you already
            // follow sends unfollow.
            boolean follow = !fan.isFollow();
            (follow ? ApiFactory.newsApi().follow("user", fan.getUserId()) : ApiFactory.newsApi().unfollow("user", fan.getUserId()))
                    .map(ResponseExtractor.extractResponse())
                    .compose(RxSchedulers.switchSchedulers())
                    .subscribe(status -> {
                        // The model changes only after the server succeeds, so the next tap works
                        // from the confirmed state.
                        fan.setFollow(follow);
                        // The toast says follow_cancel when unfollowing, but the label goes back
                        // to follow_normal.
                        ToastUtils.showMessage(follow ? R.string.follow_activated : R.string.follow_cancel);
                        extraView.setText(follow ? R.string.follow_activated : R.string.follow_normal);
                    }, e -> ToastUtils.showMessage(e.getMessage()));
        }
    }

    static class FansPresenter extends IPageRefreshPresenter2<Fans, Fans.Fan> {

        private final String userId;
        /**
         * Paging cursor. A refresh empties it.
         */
        private String lastId = "";

        FansPresenter(String userId) {
            this.userId = userId;
        }

        @Override
        protected rx.Observable<ApiResponse<Fans>> provideObservable(boolean isRefresh) {
            if (isRefresh) {
                lastId = "";
            }
            return ApiFactory.getPersonalAPI().fans(userId, lastId, 20);
        }

        @Override
        protected List<Fans.Fan> mapResponse(@NonNull Fans response) {
            return response.getItems();
        }

        @Override
        protected void onDataLoaded(List<Fans.Fan> data, boolean isRefresh) {
            // The last fan's id becomes the cursor for the next fans(userId, lastId, 20) call.
            lastId = data.get(data.size() - 1).getId();
        }
    }
}
