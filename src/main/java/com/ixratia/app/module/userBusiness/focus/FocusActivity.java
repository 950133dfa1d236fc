/*
 * Shows what a given user follows (authors, columns, tags and albums) as a paged list, with a
 * follow toggle on each row. The activity copies the user id from its intent into the fragment's
 * arguments. The fragment hands the id to FocusPresenter, which requests pages from the news API
 * with a last-id cursor. FocusHolder builds each row from whichever of the item's user, column,
 * tag or album is set, opens that target on tap and toggles following from the extra view. After a
 * successful unfollow the holder tells the fragment, which sets RESULT_OK on the activity.
 */
package com.ixratia.app.module.userBusiness.focus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.ixratia.app.R;
import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.base.SwipeBackActivity;
import com.ixratia.app.base.list.fragment.BaseListFragment;
import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.base.list.fragment.IPageRefreshPresenter2;
import com.ixratia.app.entity.FocusItem;
import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.app.entity.base.DataList;
import com.ixratia.app.module.common.CommonActions;
import com.ixratia.app.module.userBusiness.RowHolder;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.utils.AccountManager.UserManager;
import com.ixratia.app.utils.ToastUtils;
import com.ixratia.data.rx.ResponseExtractor;
import com.ixratia.data.rx.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 一个用户关注的作者、专栏、标签、专辑; 自己的关注可以取消 (取消过时返回 RESULT_OK), 点击打开其主页
 */
public class FocusActivity extends SwipeBackActivity {

    /**
     * Key used both for the intent extra and for the fragment argument that carry the user id.
     */
    static final String EXTRA_USER_ID = "extra_user_id";

    /**
     * Returns the intent without starting it, so a caller can launch it for a result and see
     * RESULT_OK after an unfollow.
     */
    public static Intent instance(Context context, String userId) {
        return gIntent(context, FocusActivity.class).putExtra(EXTRA_USER_ID, userId);
    }

    public static void startFocusActivity(Context context, String userId) {
        context.startActivity(instance(context, userId));
    }

    @Override
    public int provideLayoutId() {
        return R.layout.activity_container_toolbar;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(getString(R.string.prs_follow));
        // The fragment and its arguments are created only on first launch; on recreation the
        // restored fragment keeps its own arguments.
        if (savedInstanceState == null) {
            FocusFragment fragment = new FocusFragment();
            Bundle args = new Bundle();
            args.putString(EXTRA_USER_ID, getIntent().getStringExtra(EXTRA_USER_ID));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    public static class FocusFragment extends BaseListFragment<FocusItem, FocusPresenter> {

        @Override
        public FocusPresenter providePresenter() {
            // A missing user id becomes an empty string passed on to the API.
            return new FocusPresenter(getArguments() == null ? "" : getArguments().getString(EXTRA_USER_ID, ""));
        }

        @Override
        protected BaseRefreshLoadMoreAdapter<FocusItem> createAdapter() {
            return new BaseRefreshLoadMoreAdapter<FocusItem>(getContext()) {
                @Override
                protected BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
                    // The holder keeps a reference to this fragment so a successful unfollow can
                    // report back through onUnfollowed.
                    return new FocusHolder(context, parent, FocusFragment.this);
                }
            };
        }

        /**
         * Nothing in this code resets the result afterwards, so it stays RESULT_OK even if the
         * user follows the target again. The null check covers a request that completes after the
         * fragment has detached.
         */
        void onUnfollowed() {
            if (getActivity() != null) {
                getActivity().setResult(RESULT_OK);
            }
        }
    }

    static class FocusHolder extends RowHolder<FocusItem> {

        private final FocusFragment fragment;

        FocusHolder(Context context, ViewGroup parent, FocusFragment fragment) {
            super(context, parent);
            this.fragment = fragment;
        }

        static String type(FocusItem item) {
            // Maps a null follow_type to empty; the value is used as the API type and to choose
            // the subtitle and the detail screen.
            return item.follow_type == null ? "" : item.follow_type;
        }

        static String targetId(FocusItem item) {
            // Checks the user, then the column, then the tag, then the album, and takes the first
            // one that is set. Tag ids are converted to strings, and with none set the id is
            // empty.
            return item.follow_user != null ? item.follow_user.id : item.column != null ? item.column.id
                    : item.tag != null ? String.valueOf(item.tag.id) : item.album != null ? item.album.id : "";
        }

        @Override
        public void bind(FocusItem item) {
            // Uses the same priority order as targetId, so the name and the id come from the same
            // object; albums use their title.
            String name = item.follow_user != null ? item.follow_user.name : item.column != null ? item.column.name
                    : item.tag != null ? item.tag.name : item.album != null ? item.album.title : "";
            // Followed users show their own title. For anything else the subtitle is a type label,
            // and any type other than column or album is labelled as a tag.
            String subtitle = item.follow_user != null ? item.follow_user.title : context.getString(
                    "column".equals(type(item)) ? R.string.focus_type_column
                            : "album".equals(type(item)) ? R.string.focus_type_album : R.string.focus_type_tag);
            if (item.follow_user != null) {
                showAvatar(item.follow_user.avatar_url);
            }
            // The toggle label reflects the follow state as currently stored on the item.
            String action = item.follow_status ? context.getString(R.string.follow_activated) : context.getString(R.string.follow_normal);
            setTexts(name, subtitle, action);
            // Audio columns are opened with the type "column_audio" instead of "column"; every
            // other item opens under its own follow type.
            itemView.setOnClickListener(v -> CommonActions.startEntityDetail(context,
                    "column".equals(type(item)) && item.column != null && item.column.isAudio() ? "column_audio" : type(item),
                    targetId(item), null));
            extraView.setOnClickListener(v -> toggle(item));
        }

        private void toggle(FocusItem item) {
            // When goLogin returns true the toggle stops here and the follow state is left
            // unchanged.
            if (UserManager.getInstance().goLogin(context)) {
                return;
            }
            // The request goes against the current state: a followed item is unfollowed, and an
            // unfollowed one is followed.
            boolean follow = !item.follow_status;
            Observable<ApiResponse<com.ixratia.login.entity.Status>> request = follow
                    ? ApiFactory.newsApi().follow(type(item), targetId(item)) : ApiFactory.newsApi().unfollow(type(item), targetId(item));
            // ResponseExtractor unwraps the response and the scheduler switch is applied before
            // subscribing. Failures go to the second callback, which shows the error message as a
            // toast.
            request.map(ResponseExtractor.extractResponse())
                    .compose(RxSchedulers.switchSchedulers())
                    .subscribe(status -> {
                        // Local state and the label change only after the server call succeeds, so
                        // a failure leaves the row as it was.
                        item.follow_status = follow;
                        extraView.setText(follow ? R.string.follow_activated : R.string.follow_normal);
                        ToastUtils.showMessage(follow ? R.string.follow_activated : R.string.follow_cancel);
                        if (!follow) {
                            fragment.onUnfollowed();
                        }
                    }, e -> ToastUtils.showMessage(e.getMessage()));
        }
    }

    static class FocusPresenter extends IPageRefreshPresenter2<DataList<FocusItem>, FocusItem> {

        private final String userId;
        /**
         * Cursor for the next page: reset on refresh, and set to the last item's id after each
         * load.
         */
        private String lastId = "";

        FocusPresenter(String userId) {
            this.userId = userId;
        }

        @Override
        protected Observable<ApiResponse<DataList<FocusItem>>> provideObservable(boolean isRefresh) {
            if (isRefresh) {
                lastId = "";
            }
            // Unlike the other lists, no page size is passed, and the second argument is always an
            // empty string.
            return ApiFactory.newsApi().focusList(userId, "", lastId);
        }

        @Override
        protected List<FocusItem> mapResponse(@NonNull DataList<FocusItem> response) {
            // Null items map to an empty list so the base class always receives a list.
            return response.items == null ? new ArrayList<>() : response.items;
        }

        @Override
        protected void onDataLoaded(List<FocusItem> data, boolean isRefresh) {
            lastId = data.get(data.size() - 1).id;
        }
    }
}
