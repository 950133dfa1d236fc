/*
 * Builds one author's article list for the author page, loaded lazily. The user id is stored in
 * the arguments under UserHomeDynamicsFragment's key. articleType chooses the kind of item
 * requested, and subclasses override it. ArticlesPresenter pages with UserHomePresenter.PER_PAGE,
 * using the last article id as the cursor. Each row shows the title, the column name with the
 * time, and the cover, and opens the detail when tapped.
 */
package com.ixratia.app.module.userBusiness.user;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.base.list.fragment.BaseLazyListFragment;
import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.base.list.fragment.IPageRefreshPresenter2;
import com.ixratia.app.entity.ForSensor;
import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.app.entity.user.Articles;
import com.ixratia.app.module.common.CommonActions;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.utils.ImageLoader;

import java.util.List;

import rx.Observable;

/**
 * 作者主页的 "文章" 页 (点击打开文章)
 */
public class UserHomeArticleFragment extends BaseLazyListFragment<Articles.Article, UserHomeArticleFragment.ArticlesPresenter> {

    public static UserHomeArticleFragment newInstance(String userId) {
        return withUser(new UserHomeArticleFragment(), userId);
    }

    /**
     * Generic so that callers get their own subclass back. For example, withUser(new
     * PersonVideoFragment(), id) returns a PersonVideoFragment. It reuses the dynamics fragment's
     * key, so the author tabs share one argument name.
     */
    static <F extends UserHomeArticleFragment> F withUser(F fragment, String userId) {
        Bundle args = new Bundle();
        args.putString(UserHomeDynamicsFragment.KEY_USER_ID, userId);
        fragment.setArguments(args);
        return fragment;
    }

    /** 文章 "post", 视频 "video" */
    protected String articleType() {
        return "post";
    }

    @Override
    public ArticlesPresenter providePresenter() {
        // If the arguments are missing, the user id is empty.
        return new ArticlesPresenter(getArguments() == null ? "" : getArguments().getString(UserHomeDynamicsFragment.KEY_USER_ID, ""),
                articleType());
    }

    @Override
    protected BaseRefreshLoadMoreAdapter<Articles.Article> createAdapter() {
        return new BaseRefreshLoadMoreAdapter<Articles.Article>(getContext()) {
            @Override
            protected BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
                return new ArticleHolder(context, parent);
            }
        };
    }

    static class ArticleHolder extends BaseViewHolder<Articles.Article> {

        private final TextView titleView;
        private final TextView infoView;
        private final ImageView coverView;

        ArticleHolder(Context context, ViewGroup parent) {
            super(context, R.layout.holder_user_article, parent);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            infoView = (TextView) itemView.findViewById(R.id.tv_info);
            coverView = (ImageView) itemView.findViewById(R.id.iv_cover);
        }

        @Override
        public void bind(Articles.Article article) {
            titleView.setText(article.getTitle());
            // The column name and the time are separated by two spaces.
            infoView.setText(article.getColumnName() + "  " + article.getTime());
            ImageLoader.instance().displayImage(context, article.getCover(), coverView);
            itemView.setOnClickListener(v -> CommonActions.startEntityDetail(context, article.getType(), article.getId(),
                    ForSensor.create("article", "user_profile", null)));
        }
    }

    static class ArticlesPresenter extends IPageRefreshPresenter2<Articles, Articles.Article> {

        private final String userId;
        private final String type;
        /**
         * Paging cursor. A refresh empties it.
         */
        private String lastId = "";

        ArticlesPresenter(String userId, String type) {
            this.userId = userId;
            this.type = type;
        }

        @Override
        protected Observable<ApiResponse<Articles>> provideObservable(boolean isRefresh) {
            if (isRefresh) {
                lastId = "";
            }
            // Uses the same page size as UserHomePresenter.
            return ApiFactory.getPersonalAPI().articles(userId, type, lastId, UserHomePresenter.PER_PAGE);
        }

        @Override
        protected List<Articles.Article> mapResponse(@NonNull Articles response) {
            return response.getItems();
        }

        @Override
        protected void onDataLoaded(List<Articles.Article> data, boolean isRefresh) {
            // The last article's id becomes the cursor for the next request.
            lastId = data.get(data.size() - 1).getId();
        }
    }
}
