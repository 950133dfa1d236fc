/*
 * Builds the dynamics tab of the author page, loaded lazily, for the user id in the arguments.
 * Clicks go to the host activity if it implements View.OnClickListener. DynamicsPresenter pages
 * through the personal API with UserHomePresenter.PER_PAGE, using the last event id as the cursor.
 */
package com.ixratia.app.module.userBusiness.user;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.base.list.fragment.BaseLazyListFragment;
import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.base.list.fragment.IPageRefreshPresenter2;
import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.app.entity.user.Dynamics;

import java.util.List;

import rx.Observable;

/**
 * 作者主页的 "动态" 页; 条目的点击交给所在的 {@link UserHomeActivity}
 */
public class UserHomeDynamicsFragment extends BaseLazyListFragment<Dynamics.Event, UserHomeDynamicsFragment.DynamicsPresenter> {

    /**
     * Also used by UserHomeArticleFragment to store and read its user id.
     */
    static final String KEY_USER_ID = "key_user_id";

    public static UserHomeDynamicsFragment newInstance(String userId) {
        UserHomeDynamicsFragment fragment = new UserHomeDynamicsFragment();
        Bundle args = new Bundle();
        args.putString(KEY_USER_ID, userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public DynamicsPresenter providePresenter() {
        // If the arguments are missing, the user id is empty.
        return new DynamicsPresenter(getArguments() == null ? "" : getArguments().getString(KEY_USER_ID, ""));
    }

    @Override
    protected BaseRefreshLoadMoreAdapter<Dynamics.Event> createAdapter() {
        // The listener is null when the host activity does not implement View.OnClickListener.
        View.OnClickListener listener = getActivity() instanceof View.OnClickListener ? (View.OnClickListener) getActivity() : null;
        return new UserHomeDynamicsAdapter(getContext(), listener);
    }

    static class DynamicsPresenter extends IPageRefreshPresenter2<Dynamics, Dynamics.Event> {

        protected final String userId;
        /**
         * Paging cursor. A refresh empties it.
         */
        private String lastId = "";

        DynamicsPresenter(String userId) {
            this.userId = userId;
        }

        @Override
        protected Observable<ApiResponse<Dynamics>> provideObservable(boolean isRefresh) {
            if (isRefresh) {
                lastId = "";
            }
            return ApiFactory.getPersonalAPI().dynamics(userId, lastId, UserHomePresenter.PER_PAGE);
        }

        @Override
        protected List<Dynamics.Event> mapResponse(@NonNull Dynamics response) {
            return response.getItems();
        }

        @Override
        protected void onDataLoaded(List<Dynamics.Event> data, boolean isRefresh) {
            String id = data.get(data.size() - 1).getId();
            // The cursor moves only when the last event has a non-empty id. Otherwise the previous
            // cursor is kept.
            if (!TextUtils.isEmpty(id)) {
                lastId = id;
            }
        }
    }
}
