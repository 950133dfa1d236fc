/*
 * Pages through this week's hot authors, 20 at a time. Each author gets an order equal to its
 * position in the whole ranking. The fields page and count carry state from one load to the next:
 * provideObservable reads them, mapResponse numbers the rows from count, and onDataLoaded moves
 * both forward.
 */
package com.ixratia.app.module.tabFound.weekHot;

import android.support.annotation.NonNull;

import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.base.list.fragment.IPageRefreshPresenter2;
import com.ixratia.app.entity.HotAuthor;
import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.app.entity.base.DataList;
import com.ixratia.app.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 本周热门作者: 按页取, 名次 (order) 按在整个榜单里的位置
 */
class HotAuthorPresenter extends IPageRefreshPresenter2<DataList<HotAuthor>, HotAuthor> {
    private static final int PER_PAGE = 20;
    private int page = 1;
    /**
     * Number of authors loaded so far, which is also the order given to the first author of the
     * next page.
     */
    private int count;

    @Override
    protected Observable<ApiResponse<DataList<HotAuthor>>> provideObservable(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
            // A refresh starts the ranking again from page 1 with order 0.
            count = 0;
        }
        return ApiFactory.newsApi().hotAuthor(page, PER_PAGE);
    }

    @Override
    protected List<HotAuthor> mapResponse(@NonNull DataList<HotAuthor> response) {
        List<HotAuthor> items = CollectionUtils.isEmpty(response.items) ? new ArrayList<>() : response.items;
        // Example: after one full page, count is 20, so the second page's authors get orders 20 to
        // 39.
        int order = count;
        for (HotAuthor author : items) {
            author.order = order++;
            // A view count is filled in from sum_view only when none was sent and sum_view is
            // positive.
            if (author.viewCount == null && author.sum_view > 0) {
                author.viewCount = String.valueOf(author.sum_view);
            }
        }
        return items;
    }

    @Override
    protected void onDataLoaded(List<HotAuthor> data, boolean isRefresh) {
        page++;
        // Example: after page 1 brings 20 authors, page becomes 2 and count becomes 20.
        count += data.size();
    }
}
