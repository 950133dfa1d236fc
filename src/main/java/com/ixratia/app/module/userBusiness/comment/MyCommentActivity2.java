/*
 * Lists the comments the user has written, each with the article it was on, as a paged list in a
 * swipe-back activity. The activity puts a CommentFragment in its container on first creation. The
 * fragment's CommentPresenter loads 20 comments per page from the personal API, using the last
 * comment's id as the cursor. CommentHolder binds each row and opens the parent article on tap. A
 * refresh resets the cursor to empty so the list restarts from the first page.
 */
package com.ixratia.app.module.userBusiness.comment;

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
import com.ixratia.app.entity.Comment2;
import com.ixratia.app.entity.ForSensor;
import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.app.entity.base.DataList;
import com.ixratia.app.module.common.CommonActions;
import com.ixratia.app.module.userBusiness.RowHolder;
import com.ixratia.app.ui.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 我的评论: 我发表的评论和所评论的文章 (最新的在前); 点击打开文章.
 * isClock (从早起打卡页的链接打开) 不改变页面
 */
public class MyCommentActivity2 extends SwipeBackActivity {

    public static void start(Context context) {
        context.startActivity(gIntent(context, MyCommentActivity2.class));
    }

    /**
     * Accepts the clock-in flag from callers that pass it, but opens the same page as
     * start(context).
     */
    public static void start(Context context, boolean isClock) {
        start(context);
    }

    @Override
    public int provideLayoutId() {
        return R.layout.activity_container_toolbar;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(getString(R.string.prs_comment));
        // Skipped when state is restored, since the fragment manager re-attaches the earlier
        // fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new CommentFragment()).commit();
        }
    }

    public static class CommentFragment extends BaseListFragment<Comment2, CommentPresenter> {

        @Override
        public CommentPresenter providePresenter() {
            return new CommentPresenter();
        }

        @Override
        protected BaseRefreshLoadMoreAdapter<Comment2> createAdapter() {
            return new BaseRefreshLoadMoreAdapter<Comment2>(getContext()) {
                @Override
                protected BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
                    return new CommentHolder(context, parent);
                }
            };
        }
    }

    static class CommentHolder extends RowHolder<Comment2> {

        CommentHolder(Context context, ViewGroup parent) {
            super(context, parent);
        }

        @Override
        public void bind(Comment2 comment) {
            // A missing parent and a parent with no content both give an empty article name, so
            // the formatted "on" string never shows null.
            String article = comment.parent == null || comment.parent.content == null ? "" : comment.parent.content;
            // The first line is the comment text, the second the article it was on and the third
            // its creation time.
            setTexts(comment.content, context.getString(R.string.my_comment_on, article), comment.created_at);
            itemView.setOnClickListener(v -> {
                // Comments without a parent do nothing on tap; with a parent, the parent's id is
                // opened as a "post".
                if (comment.parent != null) {
                    CommonActions.startEntityDetail(context, "post", comment.parent.id, ForSensor.create("article", "mycomment", null));
                }
            });
        }
    }

    static class CommentPresenter extends IPageRefreshPresenter2<DataList<Comment2>, Comment2> {

        /**
         * Cursor for the next page: empty for the first page, else the id of the last comment
         * loaded.
         */
        private String lastId = "";

        @Override
        protected Observable<ApiResponse<DataList<Comment2>>> provideObservable(boolean isRefresh) {
            if (isRefresh) {
                lastId = "";
            }
            return ApiFactory.getPersonalAPI().myComments(lastId, 20);
        }

        @Override
        protected List<Comment2> mapResponse(@NonNull DataList<Comment2> response) {
            // Null items map to an empty list rather than reaching the base class as null.
            return response.items == null ? new ArrayList<>() : response.items;
        }

        @Override
        protected void onDataLoaded(List<Comment2> data, boolean isRefresh) {
            // Saves the last comment's id so load-more continues after it.
            lastId = data.get(data.size() - 1).id;
        }
    }
}
