/*
 * Loads the paged chat search list for LaoKrListFragment and fills each item's display fields.
 * provideObservable requests the current page, and onDataLoaded advances the counter. mapResponse
 * sets the label, title, read flag and cover before the items reach the list.
 */
package com.ixratia.app.module.tabFound.laokr;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ixratia.app.base.list.fragment.IPageRefreshPresenter2;
import com.ixratia.app.entity.RecommendData;
import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.app.entity.base.DataList;
import com.ixratia.app.module.common.CommonActions;
import com.ixratia.app.utils.ArticleReadUtils;
import com.ixratia.app.utils.CollectionUtils;
import com.ixratia.app.api.ApiFactory;

import java.util.List;

import rx.Observable;

class LaoKrPresenter extends IPageRefreshPresenter2<DataList<RecommendData>, RecommendData> {
    /**
     * Holds the next page to request. A refresh resets it to 1 and each onDataLoaded call adds
     * one, so after a refresh loads page 1 the following load-more asks for page 2.
     */
    private int page;

    @Override
    protected void onDataLoaded(List<RecommendData> data, boolean isRefresh) {
        page++;
    }

    @Override
    protected Observable<ApiResponse<DataList<RecommendData>>> provideObservable(boolean isRefresh) {
        if (isRefresh) {
            page = 1;//刷新的时候置为1
        }
        return ApiFactory.newsApi().searchChat(page);
    }

    @Override
    protected List<RecommendData> mapResponse(@NonNull DataList<RecommendData> response) {
        List<RecommendData> items = response.items;
        for (RecommendData item : items) {//设置时间，标题，已读标志，封面图
            // With a column named "Tech" the label reads "Tech · " followed by the converted time.
            // With no column it is the time alone.
            item.columnPublishAt = (item.column == null ? "" : (item.column.name + " · ")) + CommonActions.convertTimeForSearch(
                    item.published_at);
            if (item.template_info != null) {
                // A non-empty template title replaces the item's own title; otherwise the item
                // keeps its title.
                item.title = TextUtils.isEmpty(item.template_info.template_title) ? item.title : item.template_info.template_title;
            }
            item.isRead = ArticleReadUtils.readArticle(item.entity_id);
            // The cover is the first template_cover entry, or an empty string when template_info
            // is missing or its cover list is empty.
            item.imageUrl = item.template_info == null ? "" :
                    CollectionUtils.isEmpty(item.template_info.template_cover) ? "" : item.template_info.template_cover.get(0);
        }
        return items;
    }
}
