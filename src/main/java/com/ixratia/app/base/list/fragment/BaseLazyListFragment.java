/*
 * Defers the first load until the page's view exists and the page is visible, whichever happens
 * last; a repeated tab tap scrolls to the top and refreshes.
 */
package com.ixratia.app.base.list.fragment;

import java.util.List;

/**
 * ViewPager 里的列表页: 第一次对用户可见时才开始加载
 */
public abstract class BaseLazyListFragment<E, P extends BaseListContract.IRefreshPresenter<List<E>>>
        extends BaseListFragment<E, P> {

    @Override
    boolean canStart() {
        return getUserVisibleHint();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // tryStart also needs the view, so a visible hint that comes before onViewCreated
            // waits for it.
            tryStart();
        }
    }

    /** 再次点击所在的标签: 回到顶部并刷新 */
    public void tabTriggerRefresh() {
        if (isStarted() && mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
            showLoadingIndicator(true);
        }
    }
}
