/*
 * Loads the signed-in user's subscribed goods as a paged list and drives the tab's red dot. Paging
 * uses the id of the last item received as the cursor for the next request, and a refresh clears
 * that cursor so the first page is fetched again. loadData checks login before handing off to the
 * base class; a signed-out user gets the login page and no request is made. When the full data set
 * arrives, the first item's produced time is compared with the time stored in user preferences to
 * decide the red dot, and the new time is saved every time.
 */
package com.ixratia.app.module.tabSubscribe.subscribeAlready;

import com.ixratia.app.base.list.fragment.IPageRefreshPresenter;
import com.ixratia.app.entity.Goods;
import com.ixratia.app.entity.SubscribeGoods;
import com.ixratia.app.entity.SubscribeGoodsList;
import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.app.data.AppPreferences.PreferenceHelper;
import com.ixratia.app.utils.CollectionUtils;
import com.ixratia.app.utils.TimeUtils;
import com.ixratia.app.utils.AccountManager.UserManager;
import com.ixratia.app.api.ApiFactory;

import java.util.List;

import rx.Observable;

class SubscribeAlreadyPresenter extends IPageRefreshPresenter<SubscribeGoodsList, SubscribeGoods> {

    /**
     * Paging cursor, where empty means the first page. extractItems sets it and createRequest
     * reads it, so the previous page must be extracted before the next request is built.
     */
    private String lastId = "";
    private static final String SORT_FIELD = "goods_produced_at";

    /**
     * Acts only when isAllData is true, and returns false on every path. Example: stored 1000,
     * server 1500 shows the dot; on a first run the stored value is -1, so nothing is shown but
     * 1500 is saved for the next comparison.
     */
    @Override protected boolean updateRedDot(SubscribeGoodsList data, boolean isAllData) {
        if (!isAllData) return false;
        if (CollectionUtils.isEmpty(data.items)) {
            getMvpView().showRedDot(false);
        } else {
            Goods goods = data.items.get(0).goods;
            // 小红点展示逻辑：服务端返回的数据中最前面的数据的produced_at和本地存储的进行比较
            long r_time = TimeUtils.getAccurateTime(goods.produced_at);
            long l_time = PreferenceHelper.get("user").get("Subscribe_Red_Dot", -1L);
            // l_time was read just before this write, so the comparison below still uses the old
            // value while the next load compares against this one.
            PreferenceHelper.get("user").put("Subscribe_Red_Dot", r_time).commit();
            if (l_time != -1) {
                getMvpView().showRedDot(r_time > l_time);
            }
        }
        return false;
    }

    @Override protected List<SubscribeGoods> extractItems(SubscribeGoodsList data, boolean isRefresh) {
        List<SubscribeGoods> subscribeGoodsList = data.items;
        if (!CollectionUtils.isEmpty(subscribeGoodsList)) {
            // Example: items with ids 7, 5, 3 set lastId to "3". An empty page leaves the cursor
            // unchanged.
            lastId = String.valueOf(subscribeGoodsList.get(subscribeGoodsList.size() - 1).getId());
        }
        return subscribeGoodsList;
    }

    @Override protected Observable<ApiResponse<SubscribeGoodsList>> createRequest(boolean isRefresh) {
        if (isRefresh) lastId = "";
        // Requests 20 items per page, sorted by SORT_FIELD.
        return ApiFactory.newsApi().mySubscribeGoodsList(lastId, SORT_FIELD, 20);
    }

    @Override protected void onDataLoaded(List<SubscribeGoods> subscribeGoodsList, boolean isRefresh) {

    }

    @Override protected void onLoadError(Throwable e, boolean isRefresh) {
        getMvpView().showRedDot(false);
    }

    @Override protected void loadData(boolean isRefresh) {
        // Signed out: stops the spinner, hides the dot and shows the login page without calling
        // the base loader.
        if (!UserManager.getInstance().isLogin()) {
            getMvpView().showLoadingIndicator(false);
            getMvpView().showRedDot(false);
            getMvpView().showLoginPage(true);
        } else {
            getMvpView().showLoginPage(false);
            super.loadData(isRefresh);
        }
    }

    @Override public SubscribeAlreadyView getMvpView() {
        return (SubscribeAlreadyView) super.getMvpView();
    }
}
