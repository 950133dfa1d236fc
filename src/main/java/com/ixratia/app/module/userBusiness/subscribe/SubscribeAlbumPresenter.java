/*
 * Pages the subscribe-center album list 20 at a time. The id of the last album loaded is the
 * cursor for the next request. A refresh empties the cursor so the first page is fetched again.
 */
package com.ixratia.app.module.userBusiness.subscribe;

import android.support.annotation.NonNull;

import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.base.list.fragment.IPageRefreshPresenter2;
import com.ixratia.app.entity.SubscribeAlbumItem;
import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.app.entity.base.DataList;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 订阅中心的专辑 (带是否已关注), 按最后一个专辑的 id 翻页
 */
public class SubscribeAlbumPresenter extends IPageRefreshPresenter2<DataList<SubscribeAlbumItem>, SubscribeAlbumItem> {

    static final int PER_PAGE = 20;
    /**
     * An empty string requests the first page.
     */
    private String lastId = "";

    @Override
    protected Observable<ApiResponse<DataList<SubscribeAlbumItem>>> provideObservable(boolean isRefresh) {
        if (isRefresh) {
            lastId = "";
        }
        return ApiFactory.newsApi().subscribeAlbum(lastId, PER_PAGE);
    }

    @Override
    protected List<SubscribeAlbumItem> mapResponse(@NonNull DataList<SubscribeAlbumItem> response) {
        // A null item list becomes an empty list.
        return response.items == null ? new ArrayList<>() : response.items;
    }

    @Override
    protected void onDataLoaded(List<SubscribeAlbumItem> data, boolean isRefresh) {
        // The last album's id becomes the cursor. For example, after a page ending with "a7", the
        // next call is subscribeAlbum("a7", 20).
        lastId = data.get(data.size() - 1).id;
    }
}
