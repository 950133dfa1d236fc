/*
 * Requests the next page when a list reaches its bottom, at most one request at a time, for lists
 * whose host supplies LoadMoreView.
 */
package com.ixratia.app.base.list.fragment;

import android.support.v7.widget.RecyclerView;

/**
 * 不在 {@link BaseListFragment} 里的列表: 滑到底部且还有更多时, 让页面显示加载行并让 presenter 取下一页
 */
public class LoadingMoreScrollListenerM extends RecyclerView.OnScrollListener {

    /** 列表所在的页面 */
    public interface LoadMoreView {

        /** 列表底部的状态 ({@link BaseListContract#HAS_MORE} 等) */
        int getFooterState();

        void showFooterLoading();
    }

    private final BaseListContract.IRefreshPresenter<?> presenter;
    private final LoadMoreView view;
    private boolean loading;

    public LoadingMoreScrollListenerM(BaseListContract.IRefreshPresenter<?> presenter, LoadMoreView view) {
        this.presenter = presenter;
        this.view = view;
    }

    /** 一页加载结束 (成功或失败) 后才能再次加载 */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // This needs a downward scroll, no pending request, the bottom reached and a HAS_MORE
        // footer; loading stays true until setLoaded, so the host must call it after each result.
        if (dy > 0 && !loading && !recyclerView.canScrollVertically(1)
                && view.getFooterState() == BaseListContract.HAS_MORE) {
            loading = true;
            view.showFooterLoading();
            presenter.onLoadingMore();
        }
    }
}
