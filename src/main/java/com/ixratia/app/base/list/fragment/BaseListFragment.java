/*
 * Hosts a paged list: it wires a presenter, a BaseRefreshLoadMoreAdapter and a pull-to-refresh
 * layout, and acts as the presenter's view. Once the view exists and canStart allows it, tryStart
 * calls presenter.start(), which calls showLoadingIndicator(true); that starts a refresh whose
 * onRefreshBegin asks the presenter for the first page. Scrolling to the bottom, or tapping a
 * failed footer, calls loadMore for the next page. The loadingMore flag blocks repeat requests
 * until a view callback reports a result.
 */
package com.ixratia.app.base.list.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixratia.app.R;
import com.ixratia.app.base.list.PtrRefreshLayout;
import com.ixratia.app.base.list.VerticalOffsetProvider;
import com.ixratia.app.ui.base.BaseFragment;
import com.ixratia.app.ui.widget.WrapContentLinearLayoutManager;
import com.ixratia.app.utils.CollectionUtils;

import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 下拉刷新、滑到底部加载更多的列表页. 布局 (默认 fragment_base_list) 里要有 R.id.ptr 与 R.id.recyclerView.
 * 视图建好后 (懒加载的子类要等到页面可见) 调 presenter 的 start()
 */
public abstract class BaseListFragment<E, P extends BaseListContract.IRefreshPresenter<List<E>>> extends BaseFragment
        implements BaseListContract.BaseListView<List<E>>, PtrHandler {

    protected P mPresenter;
    protected BaseRefreshLoadMoreAdapter<E> mAdapter;
    protected RecyclerView mRecyclerView;
    protected PtrRefreshLayout mPtr;
    /** 滑到底部时加载下一页 */
    protected RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Fires only on a downward scroll that has reached the bottom while the footer says
            // more pages exist; loadMore then drops repeats until a result arrives.
            if (dy > 0 && !recyclerView.canScrollVertically(1)
                    && mAdapter.getFooterState() == BaseListContract.HAS_MORE) {
                loadMore();
            }
        }
    };
    /**
     * Only tryStart sets this, so presenter.start() runs at most once per fragment instance.
     */
    private boolean started;
    /**
     * True from loadMore until showContent, showFooter, showEmptyPage or showErrorPage clears it.
     */
    private boolean loadingMore;

    public abstract P providePresenter();

    protected abstract BaseRefreshLoadMoreAdapter<E> createAdapter();

    /** RecyclerView 与 adapter 就绪后调用, 子类加分割线、改内边距等 */
    protected void setupRecyclerView() {
    }

    /** onCreate 时调用, 子类在这里注册 EventBus、广播 */
    protected void registerReceivers() {
    }

    /** 页面第一次显示, 开始加载之前 */
    protected void onFragmentShow() {
    }

    @Override
    public int provideLayoutId() {
        return R.layout.fragment_base_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Presenter and adapter are made here, before any view, so they survive view recreation;
        // onViewCreated hooks them to each new view.
        mPresenter = providePresenter();
        mPresenter.attachView(this);
        mAdapter = createAdapter();
        mAdapter.setErrorRetryListener(v -> {
            // Retry from the full-page error row shows the loading row and asks the presenter
            // directly, without the pull-to-refresh header.
            mAdapter.showPageState(BaseRefreshLoadMoreAdapter.TYPE_LOADING, null);
            mPresenter.onRefresh();
        });
        // A failed footer is retried through loadMore, so the loadingMore guard still applies.
        mAdapter.setOnFooterErrorClickListener(v -> loadMore());
        registerReceivers();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mPtr = (PtrRefreshLayout) view.findViewById(R.id.ptr);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mPtr.setPtrHandler(this);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        setupRecyclerView();
        super.onViewCreated(view, savedInstanceState);
        // tryStart comes last because it needs mRecyclerView set and the adapter attached.
        tryStart();
    }

    @Override
    public void onDestroyView() {
        // The adapter outlives the view, so it is detached here to let the old RecyclerView go;
        // onViewCreated attaches it again.
        mRecyclerView.setAdapter(null);
        super.onDestroyView();
    }

    /** 能开始加载时 (懒加载的子类: 页面可见时) */
    boolean canStart() {
        return true;
    }

    final void tryStart() {
        // mRecyclerView is null until onViewCreated, so an earlier call is ignored and the call
        // from onViewCreated starts the load instead.
        if (!started && mRecyclerView != null && canStart()) {
            started = true;
            onFragmentShow();
            mPresenter.start();
        }
    }

    final boolean isStarted() {
        return started;
    }

    private void loadMore() {
        // One next-page request at a time; the footer switches to its loading look before the
        // presenter is asked.
        if (!loadingMore) {
            loadingMore = true;
            mAdapter.getFooterHolder().showLoading();
            mPresenter.onLoadingMore();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        Fragment parent = getParentFragment();
        // Pulling is allowed only when the list is at its top and, if the parent fragment reports
        // a vertical offset, that offset is 0.
        if (parent instanceof VerticalOffsetProvider && ((VerticalOffsetProvider) parent).getVerticalOffset() != 0) {
            return false;
        }
        return !mRecyclerView.canScrollVertically(-1);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        mPresenter.onRefresh();
    }

    @Override
    public void showLoadingIndicator(boolean show) {
        // Before onViewCreated (mPtr unset) this does nothing.
        if (mPtr == null) {
            return;
        }
        if (!show) {
            // Hiding only completes a refresh that is running, so repeated false calls have no
            // effect.
            if (mPtr.isRefreshing()) {
                mPtr.refreshComplete();
            }
        } else if (!mPtr.isRefreshing()) {
            // A refresh that is already running is left alone; with no rows yet, the list shows
            // the full-page loading row.
            if (CollectionUtils.isEmpty(mAdapter.getList())) {
                mAdapter.showPageState(BaseRefreshLoadMoreAdapter.TYPE_LOADING, null);
            }
            // 头部不滚出来 (第一次加载由列表的加载行表示), 直接进入刷新
            mPtr.autoRefresh(true, 0);
        }
    }

    @Override
    public void showContent(List<E> data, boolean isRefresh) {
        // A refresh replaces the adapter's rows with a copy of data; otherwise data is appended.
        loadingMore = false;
        if (isRefresh) {
            mAdapter.setList(data);
        } else {
            mAdapter.addList(data);
        }
        showFooter(data);
    }

    /** 一页数据显示后设置底部状态: 有数据就还可以再加载 */
    protected void showFooter(List<E> data) {
        // Any non-empty page sets HAS_MORE, even a short one, so the next bottom scroll requests
        // again; only an empty page sets NO_MORE.
        showFooter(CollectionUtils.isEmpty(data) ? BaseListContract.NO_MORE : BaseListContract.HAS_MORE);
    }

    @Override
    public void showFooter(int state) {
        // Binding stores the state in the adapter, and the scroll listener reads it there before
        // loading more.
        loadingMore = false;
        mAdapter.getFooterHolder().bind(state);
    }

    @Override
    public void showEmptyPage(String message) {
        loadingMore = false;
        mAdapter.showPageState(BaseRefreshLoadMoreAdapter.TYPE_EMPTY, message);
    }

    @Override
    public void showErrorPage(String message) {
        loadingMore = false;
        mAdapter.showPageState(BaseRefreshLoadMoreAdapter.TYPE_ERROR, message);
    }
}
