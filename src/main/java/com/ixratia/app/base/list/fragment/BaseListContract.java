package com.ixratia.app.base.list.fragment;

import com.ixratia.data.rx.view.LoadingView;

import java.util.List;

/**
 * 下拉刷新、上拉加载的列表: 页面 ({@link BaseListView}) 与 presenter ({@link IRefreshPresenter}) 的约定.
 * presenter 的 start() 让页面显示刷新指示 (showLoadingIndicator(true)), 页面随即回调 onRefresh() 去取第一页;
 * 滑到底部时页面回调 onLoadingMore() 取下一页
 */
public interface BaseListContract {

    /** 列表底部的状态: 还有更多 (加载中) */
    int HAS_MORE = 0;
    /** 列表底部的状态: 没有更多了 */
    int NO_MORE = 1;
    /** 列表底部的状态: 加载失败, 点击重试 */
    int ERROR = 2;

    /**
     * C is the page type. List pages use List<E>.
     */
    interface IRefreshView<C> extends LoadingView {

        /** @param isRefresh true 为第一页 (替换列表), false 为下一页 (接在后面) */
        void showContent(C data, boolean isRefresh);
    }

    interface BaseListView<C> extends IRefreshView<C> {

        void showEmptyPage(String message);

        void showErrorPage(String message);

        /** @param state {@link #HAS_MORE}, {@link #NO_MORE} 或 {@link #ERROR} */
        void showFooter(int state);
    }

    /**
     * attachView must run before start(). Until then getMvpView() returns null.
     */
    abstract class IRefreshPresenter<C extends List> {

        private BaseListView<C> view;

        public void attachView(BaseListView<C> view) {
            this.view = view;
        }

        public BaseListView<C> getMvpView() {
            return view;
        }

        public abstract void start();

        public abstract void onRefresh();

        public abstract void onLoadingMore();
    }
}
