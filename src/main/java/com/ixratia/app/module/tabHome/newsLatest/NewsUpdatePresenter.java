/*
 * Pages one news-flash feed at 20 items per request, using the id of the last item received as the
 * cursor. The feed's API name falls back to "newsflash" when none is given. A refresh clears the
 * cursor, and onDataLoaded moves it to the last item of each page.
 */
package com.ixratia.app.module.tabHome.newsLatest;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.base.list.fragment.IPageRefreshPresenter2;
import com.ixratia.app.entity.NewsUpdate;
import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.app.entity.base.DataList;

import java.util.List;

import rx.Observable;

/**
 * 快讯频道: 频道的接口 (key_api) 按时间倒序, 以最后一条的 id 翻页
 */
class NewsUpdatePresenter extends IPageRefreshPresenter2<DataList<NewsUpdate>, NewsUpdate> {

    private static final int PER_PAGE = 20;

    final String feedName;
    private final String api;
    private String lastId = "";

    NewsUpdatePresenter(String feedName, String api) {
        this.feedName = feedName;
        // A null or empty API name uses the default "newsflash" feed.
        this.api = TextUtils.isEmpty(api) ? "newsflash" : api;
    }

    @Override
    protected Observable<ApiResponse<DataList<NewsUpdate>>> provideObservable(boolean isRefresh) {
        // An empty cursor asks for the newest items.
        if (isRefresh) lastId = "";
        return ApiFactory.newsApi().newsflash(api, lastId, PER_PAGE);
    }

    @Override
    protected List<NewsUpdate> mapResponse(@NonNull DataList<NewsUpdate> response) {
        // The feed's item list is passed on unchanged.
        return response.items;
    }

    @Override
    protected void onDataLoaded(List<NewsUpdate> data, boolean isRefresh) {
        // The numeric id becomes the string cursor, for example 1234 becomes "1234". Reading the
        // last element relies on data being non-empty.
        lastId = String.valueOf(data.get(data.size() - 1).id);
    }
}
