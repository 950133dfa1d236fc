/*
 * Pages through this week's hot articles, 20 at a time. Each article is prepared for display (read
 * state, thumbnail, a line with the column name and publish time) and wrapped as a small-image row
 * for NewsRecommendAdapter. page is reset on refresh and moved forward after each load.
 */
package com.ixratia.app.module.tabFound.weekHot;

import android.support.annotation.NonNull;

import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.base.list.fragment.IPageRefreshPresenter2;
import com.ixratia.app.entity.RecommendData;
import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.app.entity.base.CommonItem;
import com.ixratia.app.entity.base.DataList;
import com.ixratia.app.module.common.CommonActions;
import com.ixratia.app.module.tabHome.recommand.NewsRecommendAdapter;
import com.ixratia.app.utils.ArticleReadUtils;
import com.ixratia.app.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 本周热门文章: 按页取, 每条 RecommendData 包成 NewsRecommendAdapter 的小图条目
 */
class HotPostPresenter extends IPageRefreshPresenter2<DataList<RecommendData>, CommonItem> {
    private static final int PER_PAGE = 20;
    private int page = 1;

    @Override
    protected Observable<ApiResponse<DataList<RecommendData>>> provideObservable(boolean isRefresh) {
        if (isRefresh) {
            // page moves forward only in onDataLoaded, so a load-more asks for the page after the
            // last one that loaded.
            page = 1;
        }
        return ApiFactory.newsApi().hotPost(page, PER_PAGE);
    }

    @Override
    protected List<CommonItem> mapResponse(@NonNull DataList<RecommendData> response) {
        List<CommonItem> items = new ArrayList<>();
        if (CollectionUtils.isEmpty(response.items)) {
            // A null or empty items list gives an empty list, never null.
            return items;
        }
        for (RecommendData data : response.items) {
            data.isRead = ArticleReadUtils.readArticle(data.id);
            // When no imageUrl was sent, the first of the images becomes the thumbnail.
            if (data.imageUrl == null && CollectionUtils.notEmpty(data.images)) {
                data.imageUrl = data.images.get(0);
            }
            // With a column, this gives "column name · time"; without one, only the converted
            // time.
            data.columnPublishAt = (data.column == null ? "" : (data.column.name + " · "))
                    + CommonActions.convertTime(data.published_at);
            CommonItem item = new CommonItem();
            // Every article uses the same small-image row type.
            item.type = NewsRecommendAdapter.TYPE_SMALL_IMAGE;
            item.object = data;
            items.add(item);
        }
        return items;
    }

    @Override
    protected void onDataLoaded(List<CommonItem> data, boolean isRefresh) {
        // page goes up after every load, whatever its size.
        page++;
    }
}
