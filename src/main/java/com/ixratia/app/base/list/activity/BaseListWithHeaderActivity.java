/*
 * Drives a screen with a header and an optional list below it through a presenter. initData
 * creates and attaches the presenter, lets the subclass build its views, then calls start, and the
 * presenter answers through the view callbacks here. Each callback checks which views exist, so
 * pages without a list (adapter null), or without loading and error views, still work. List
 * results go to the adapter and its footer. Header data goes to the header, and page-level loading
 * and errors go to loadingView and errorView.
 */
package com.ixratia.app.base.list.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixratia.app.base.SwipeBackActivity;
import com.ixratia.app.base.list.fragment.BaseListContract;
import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.base.list.fragment.LoadingMoreScrollListenerM;
import com.ixratia.app.module.common.view.sh.AbstractHeader;
import com.ixratia.app.module.common.view.sh.HeaderData;
import com.ixratia.app.utils.CollectionUtils;
import com.ixratia.login.entity.Status;

import java.util.List;

/**
 * 带折叠头部 ({@link AbstractHeader}) 的主页: 先由 presenter 的 start() 取头部信息 ({@link #setHeaderView}),
 * 再由子类决定下面放列表 ({@link #recyclerView} + {@link #adapter}) 还是分页
 */
public abstract class BaseListWithHeaderActivity<E, P extends BaseListContract.IRefreshPresenter<List<E>>> extends SwipeBackActivity
        implements View.OnClickListener, HeaderListView<E>, LoadingMoreScrollListenerM.LoadMoreView {

    protected P presenter;
    /**
     * Full-page views set by subclasses in initViews. A click on errorView retries only if this
     * activity is its click listener.
     */
    protected View loadingView;
    protected View errorView;
    protected AbstractHeader header;
    protected RecyclerView recyclerView;
    /**
     * Null when the subclass shows no list. Several callbacks below switch between list and
     * full-page behaviour on that.
     */
    protected BaseRefreshLoadMoreAdapter<E> adapter;
    protected LoadingMoreScrollListenerM loadMoreListener;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract BaseRefreshLoadMoreAdapter<E> createAdapter();

    public abstract P providePresenter();

    @Override
    public int provideLayoutId() {
        return getLayoutId();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        presenter = providePresenter();
        // The view is attached before initViews and start, so callbacks fired during start reach
        // an attached view whose views are already built.
        presenter.attachView(this);
        initViews();
        presenter.start();
    }

    @Override
    public void onClick(View v) {
        if (v == errorView) {
            // Retry reruns the whole start sequence, header included.
            presenter.start();
        }
    }

    @Override
    public void setHeaderView(HeaderData headerData) {
        if (header != null) {
            header.setHeaderData(headerData);
            header.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateHeaderView(HeaderData headerData) {
        if (header != null) {
            header.updateHeaderData(headerData);
        }
    }

    @Override
    public void updateStatusView(boolean followSuccess, int type, @Nullable Status status) {
    }

    @Override
    public void showLoadingIndicator(boolean show) {
        if (loadingView != null) {
            // The full-page spinner can show only while there is no adapter. Any show request also
            // hides the error view.
            loadingView.setVisibility(show && adapter == null ? View.VISIBLE : View.GONE);
        }
        if (show && errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showContent(List<E> data, boolean isRefresh) {
        if (loadMoreListener != null) {
            // The load-more listener is released before the adapter check, so this happens even on
            // pages without a list.
            loadMoreListener.setLoaded();
        }
        if (adapter == null) {
            return;
        }
        if (isRefresh) {
            adapter.setList(data);
        } else {
            adapter.addList(data);
        }
        // An empty result ends paging. For example, a refresh or load-more returning zero items
        // (or null) sets NO_MORE, and any non-empty page sets HAS_MORE.
        showFooter(CollectionUtils.isEmpty(data) ? BaseListContract.NO_MORE : BaseListContract.HAS_MORE);
    }

    @Override
    public void showEmptyPage(String message) {
        if (adapter != null) {
            adapter.showPageState(BaseRefreshLoadMoreAdapter.TYPE_EMPTY, message);
        }
    }

    /** 头部没取到时整页显示错误 (点击重试), 否则列表显示错误 */
    @Override
    public void showErrorPage(String message) {
        if (loadMoreListener != null) {
            loadMoreListener.setLoaded();
        }
        // With a list, the error appears inside the list. Only pages without an adapter fall back
        // to the full-page error view and hide the spinner.
        if (adapter != null) {
            adapter.showPageState(BaseRefreshLoadMoreAdapter.TYPE_ERROR, message);
        } else if (errorView != null) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showFooter(int state) {
        if (loadMoreListener != null) {
            loadMoreListener.setLoaded();
        }
        if (adapter != null) {
            adapter.getFooterHolder().bind(state);
        }
    }

    @Override
    public int getFooterState() {
        // Reports NO_MORE when there is no adapter.
        return adapter == null ? BaseListContract.NO_MORE : adapter.getFooterState();
    }

    @Override
    public void showFooterLoading() {
        if (adapter != null) {
            adapter.getFooterHolder().showLoading();
        }
    }
}
