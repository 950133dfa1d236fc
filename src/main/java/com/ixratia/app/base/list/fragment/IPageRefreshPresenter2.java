/*
 * Does the same paging in one mapping step: the response is unwrapped and mapped to items inside
 * the Rx chain, so handleOnNext receives the final list. A null response skips mapResponse and
 * counts as empty. Empty pages become the empty page on refresh or a NO_MORE footer otherwise;
 * errors become the error page or an ERROR footer.
 */
package com.ixratia.app.base.list.fragment;

import android.support.annotation.NonNull;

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
 * 分页列表的 presenter: 子类给出请求 ({@link #provideObservable}) 与把返回数据转成条目 ({@link #mapResponse}),
 * 这里负责刷新/加载更多以及空页、错误页、列表底部的状态
 *
 * @param <T> 接口返回的 data
 * @param <E> 列表条目
 */
public abstract class IPageRefreshPresenter2<T, E> extends BaseListContract.IRefreshPresenter<List<E>> {

    /** @param isRefresh true 取第一页 */
    protected abstract Observable<ApiResponse<T>> provideObservable(boolean isRefresh);

    protected abstract List<E> mapResponse(@NonNull T response);

    /** 一页非空数据到达 (显示之前), 子类在这里记下翻页的游标 */
    protected void onDataLoaded(List<E> data, boolean isRefresh) {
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

    private void loadData(final boolean isRefresh) {
        provideObservable(isRefresh)
                .map(ResponseExtractor.<T>extractResponse())
                .map(response -> response == null ? null : mapResponse(response))
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(new ApiSubscriber<List<E>>(getMvpView()) {
                    @Override
                    protected void handleOnNext(List<E> data) {
                        getMvpView().showLoadingIndicator(false);
                        // Covers both null and empty lists, since a null response maps to null.
                        if (CollectionUtils.isEmpty(data)) {
                            if (isRefresh) {
                                getMvpView().showEmptyPage(ResourceUtils.getString(R.string.list_empty));
                            } else {
                                getMvpView().showFooter(BaseListContract.NO_MORE);
                            }
                            return;
                        }
                        // Only non-empty pages reach onDataLoaded, so a cursor kept there always
                        // follows real items.
                        onDataLoaded(data, isRefresh);
                        getMvpView().showContent(data, isRefresh);
                    }

                    @Override
                    protected void onError(Throwable e, boolean isNetworkError) {
                        // A failed first page shows the full error page; a failed later page shows
                        // the retry footer.
                        if (isRefresh) {
                            getMvpView().showErrorPage(null);
                        } else {
                            getMvpView().showFooter(BaseListContract.ERROR);
                        }
                    }
                });
    }
}
