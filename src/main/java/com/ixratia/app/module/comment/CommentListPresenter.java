/*
 * Loads a paged comment list and flattens it into typed CommonItem rows for CommentAdapter2.
 * provideObservable picks the endpoint and cursor, and mapResponse stores the last item's id as
 * the next cursor and builds the rows. In detail mode, which means a non-empty commentId, the rows
 * are the root comment, a replies title, then each reply. Otherwise a header comes first on
 * refresh. Each top comment is followed by up to CHILD_SHOWN replies, a "see all" row if more
 * exist, and a divider. The refreshing flag set in provideObservable is read by mapResponse for
 * the same request.
 */
package com.ixratia.app.module.comment;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ixratia.app.R;
import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.base.list.fragment.IPageRefreshPresenter2;
import com.ixratia.app.entity.Comment2;
import com.ixratia.app.entity.CommentDivider;
import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.app.entity.base.CommonItem;
import com.ixratia.app.entity.base.DataList;
import com.ixratia.app.utils.CollectionUtils;
import com.ixratia.app.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 一个内容的评论列表 (一级评论, 每条下面最多 {@link #CHILD_SHOWN} 条回复, 多的显示"查看全部");
 * 给了 commentId 时是这条评论和它的全部回复 (评论详情)
 */
public class CommentListPresenter extends IPageRefreshPresenter2<DataList<Comment2>, CommonItem> {

    static final int CHILD_SHOWN = 2;

    public final String id;
    public final String type;
    /** 评论详情: 一级评论的 id */
    final String commentId;
    /**
     * Cursor for the next page: the id of the last comment in the previous response. Refresh
     * requests ignore it.
     */
    private String lastId;
    /** 正在取第一页 */
    protected boolean refreshing;

    public CommentListPresenter(String id, String type) {
        this(id, type, null);
    }

    public CommentListPresenter(String id, String type, String commentId) {
        // A null id or type becomes "", so the list request never sends null for them.
        this.id = id == null ? "" : id;
        this.type = type == null ? "" : type;
        this.commentId = commentId;
    }

    @Override
    protected Observable<ApiResponse<DataList<Comment2>>> provideObservable(boolean isRefresh) {
        refreshing = isRefresh;
        // Refresh passes null so the list starts from the beginning; load-more passes the stored
        // cursor.
        String bId = isRefresh ? null : lastId;
        if (!TextUtils.isEmpty(commentId)) {
            // Detail mode asks for pages of 20; list mode leaves the page size to the API method.
            return ApiFactory.newsApi().commentDetail(commentId, bId, 20);
        }
        return ApiFactory.newsApi().subjectComment(id, type, bId);
    }

    @Override
    protected List<CommonItem> mapResponse(@NonNull DataList<Comment2> response) {
        List<CommonItem> items = new ArrayList<>();
        // An empty page returns no rows and keeps the previous lastId.
        if (CollectionUtils.isEmpty(response.items)) {
            return items;
        }
        lastId = response.items.get(response.items.size() - 1).id;
        if (!TextUtils.isEmpty(commentId)) {
            for (Comment2 comment : response.items) {
                // The comment whose id equals commentId is the root, and the replies title goes
                // right after it. Every other comment is marked as a reply with the root as its
                // first level.
                if (comment.id.equals(commentId)) {
                    items.add(item(CommentAdapter2.TYPE_COMMENT, comment));
                    items.add(item(CommentAdapter2.TYPE_TITLE, ResourceUtils.getString(R.string.comment_replies)));
                } else {
                    comment.isChild = true;
                    comment.first_level_id = commentId;
                    items.add(item(CommentAdapter2.TYPE_COMMENT, comment));
                }
            }
            return items;
        }
        // Only the first page gets the "all comments" header, filled with the server's total_items
        // count.
        if (refreshing) {
            items.add(item(CommentAdapter2.TYPE_TITLE,
                    ResourceUtils.getString(R.string.comment_all_title, response.total_items)));
        }
        for (Comment2 comment : response.items) {
            items.add(item(CommentAdapter2.TYPE_COMMENT, comment));
            if (!CollectionUtils.isEmpty(comment.child)) {
                // Example: 5 replies give shown = 2, so two TYPE_CHILD rows plus one TYPE_TOTAL
                // row. A single reply gives one child row and no total row.
                int shown = Math.min(CHILD_SHOWN, comment.child.size());
                for (int i = 0; i < shown; i++) {
                    Comment2 child = comment.child.get(i);
                    child.isChild = true;
                    // Only the first reply row under each comment is flagged isFirstChild.
                    child.isFirstChild = i == 0;
                    child.first_level_id = comment.id;
                    items.add(item(CommentAdapter2.TYPE_CHILD, child));
                }
                if (comment.child.size() > shown) {
                    items.add(item(CommentAdapter2.TYPE_TOTAL, comment));
                }
            }
            CommentDivider divider = new CommentDivider();
            // The divider gets a top margin only when the comment has replies.
            divider.isMarginTop = !CollectionUtils.isEmpty(comment.child);
            items.add(item(CommentAdapter2.TYPE_DIVIDER, divider));
        }
        return items;
    }

    private static CommonItem item(int type, Object object) {
        CommonItem item = new CommonItem();
        item.type = type;
        item.object = object;
        return item;
    }
}
