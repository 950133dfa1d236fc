/*
 * Loads one page per request. start shows the loading indicator, and onRefresh and onLoadingMore
 * both go through loadData, which unwraps the response and reports the outcome to the view. Each
 * page goes first to updateRedDot, which can consume it, and then to extractItems. Empty pages
 * become the empty page on refresh or a NO_MORE footer otherwise; errors become the error page or
 * an ERROR footer.
 */
package com.ixratia.app.base.list.fragment;

import com.ixratia.app.R;
import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.app.utils.CollectionUtils;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.data.rx.ApiSubscriber;
import com.ixratia.data.rx.ResponseExtractor;
import com.ixratia.data.rx.RxSchedulers;

import java.util.List;

import rx.Observable;

/**
 * 分页列表的 presenter, 每页先交给子类看一眼整页数据 ({@link #updateRedDot}, 例如更新红点),
 * 再取出条目 ({@link #extractItems}); 子类给出请求 ({@link #createRequest}) 并可改写 {@link #loadData}
 *
 * @param <T> 接口返回的 data
 * @param <E> 列表条目
 */
public abstract class IPageRefreshPresenter<T, E> extends BaseListContract.IRefreshPresenter<List<E>> {

    /** @param isRefresh true 取第一页 */
    protected abstract Observable<ApiResponse<T>> createRequest(boolean isRefresh);

    protected abstract List<E> extractItems(T data, boolean isRefresh);

    /**
     * 一页数据到达, 取条目之前
     *
     * @param isAllData 是第一页 (刷新得到的整个列表的开头)
     * @return true 表示这页已处理完, 不再显示
     */
    protected boolean updateRedDot(T data, boolean isAllData) {
        // By default no page is consumed, so extractItems always runs.
        return false;
    }

    /** 一页非空条目到达 (显示之前) */
    protected void onDataLoaded(List<E> data, boolean isRefresh) {
    }

    protected void onLoadError(Throwable e, boolean isRefresh) {
    }

    @Override
    public void start() {
        getMvpView().showLoadingIndicator(true);
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void onLoadingMore() {
        loadData(false);
    }

    protected void loadData(final boolean isRefresh) {
        createRequest(isRefresh)
                .map(ResponseExtractor.<T>extractResponse())
                .compose(RxSchedulers.<T>switchSchedulers())
                .subscribe(new ApiSubscriber<T>(getMvpView()) {
                    @Override
                    protected void handleOnNext(T data) {
                        // The indicator is hidden first on every outcome, which ends a refresh
                        // started by start or by the user.
                        getMvpView().showLoadingIndicator(false);
                        // A null page skips updateRedDot and is treated as empty below.
                        if (data != null && updateRedDot(data, isRefresh)) {
                            return;
                        }
                        List<E> items = data == null ? null : extractItems(data, isRefresh);
                        if (CollectionUtils.isEmpty(items)) {
                            // An empty first page shows the empty page; an empty later page marks
                            // the end of the list.
                            if (isRefresh) {
                                getMvpView().showEmptyPage(ResourceUtils.getString(R.string.list_empty));
                            } else {
                                getMvpView().showFooter(BaseListContract.NO_MORE);
                            }
                            return;
                        }
                        // onDataLoaded sees only non-empty pages, before they are shown.
                        onDataLoaded(items, isRefresh);
                        getMvpView().showContent(items, isRefresh);
                    }

                    @Override
                    protected void onError(Throwable e, boolean isNetworkError) {
                        getMvpView().showLoadingIndicator(false);
                        // onLoadError runs before the view shows the failure.
                        onLoadError(e, isRefresh);
                        if (isRefresh) {
                            // A failed first page replaces the list with the error row; a failed
                            // later page shows the retry footer.
                            getMvpView().showErrorPage(null);
                        } else {
                            getMvpView().showFooter(BaseListContract.ERROR);
                        }
                    }
                });
    }
}
