package com.ixratia.data.rx.view;

/**
 * 带加载指示(下拉刷新、列表加载)的页面, 列表页的 MVP view 都是它
 */
public interface LoadingView {

    /**
     * Called with false on error by ApiSubscriber and at termination by RxSchedulers.
     */
    void showLoadingIndicator(boolean show);
}
