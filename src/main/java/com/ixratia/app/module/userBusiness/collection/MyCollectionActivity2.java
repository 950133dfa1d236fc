/*
 * Shows the user's favorites as a refreshable, load-more list inside a swipe-back activity. The
 * activity sets the title and places a CollectionFragment into its container on first creation.
 * The fragment pairs a CollectionPresenter with rows built by CollectionHolder. The presenter
 * pages through the favorites API 20 at a time, using the last item's id as a cursor. Tapping a
 * row opens the favorited entity by its type and entity id.
 */
package com.ixratia.app.module.userBusiness.collection;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.ixratia.app.R;
import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.base.SwipeBackActivity;
import com.ixratia.app.base.list.fragment.BaseListFragment;
import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.base.list.fragment.IPageRefreshPresenter2;
import com.ixratia.app.entity.ForSensor;
import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.app.entity.user.Favorites;
import com.ixratia.app.module.common.CommonActions;
import com.ixratia.app.module.userBusiness.RowHolder;
import com.ixratia.app.ui.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 我的收藏: 收藏过的文章、音频、视频, 最近收藏的在前; 点击打开
 */
public class MyCollectionActivity2 extends SwipeBackActivity {

    public static void startMyCollectionActivity2(Context context) {
        startIntent(context, MyCollectionActivity2.class);
    }

    @Override
    public int provideLayoutId() {
        return R.layout.activity_container_toolbar;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(getString(R.string.prs_collection));
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, and replacing it would throw away that restored list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new CollectionFragment()).commit();
        }
    }

    public static class CollectionFragment extends BaseListFragment<Favorites.Favorite, CollectionPresenter> {

        @Override
        public CollectionPresenter providePresenter() {
            return new CollectionPresenter();
        }

        @Override
        protected BaseRefreshLoadMoreAdapter<Favorites.Favorite> createAdapter() {
            return new BaseRefreshLoadMoreAdapter<Favorites.Favorite>(getContext()) {
                @Override
                protected BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
                    return new CollectionHolder(context, parent);
                }
            };
        }
    }

    static class CollectionHolder extends RowHolder<Favorites.Favorite> {

        CollectionHolder(Context context, ViewGroup parent) {
            super(context, parent);
        }

        @Override
        public void bind(Favorites.Favorite favorite) {
            // Title on the first line and the type text below it; the third text is left null.
            setTexts(favorite.getTitle(), favorite.getTypeText(), null);
            // Passes the favorite's own type through, so one handler opens every kind of favorite,
            // along with a ForSensor value built from fixed strings.
            itemView.setOnClickListener(v -> CommonActions.startEntityDetail(context, favorite.getType(), favorite.getEntityId(),
                    ForSensor.create("article", "favourite", null)));
        }
    }

    static class CollectionPresenter extends IPageRefreshPresenter2<Favorites, Favorites.Favorite> {

        /**
         * Paging cursor: empty asks for the first page, otherwise it holds the id of the last
         * favorite loaded.
         */
        private String lastId = "";

        @Override
        protected Observable<ApiResponse<Favorites>> provideObservable(boolean isRefresh) {
            if (isRefresh) {
                lastId = "";
            }
            return ApiFactory.newsApi().getMyFavorites(lastId, 20);
        }

        @Override
        protected List<Favorites.Favorite> mapResponse(@NonNull Favorites response) {
            // A null items list becomes an empty list, so the base class is handed a list even
            // when the response has none.
            return response.items == null ? new ArrayList<>() : response.items;
        }

        @Override
        protected void onDataLoaded(List<Favorites.Favorite> data, boolean isRefresh) {
            // Remembers the last favorite's id for the next load-more request.
            lastId = data.get(data.size() - 1).getId();
        }
    }
}
