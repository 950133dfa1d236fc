/*
 * Delays loading until a fragment is both prepared and visible. initView prepares the view and
 * marks it ready, and setUserVisibleHint reports visibility. lazyLoad calls reload only when both
 * hold and nothing has loaded yet.
 */
package com.ixratia.app.base.fragment;

import com.ixratia.app.ui.base.BaseFragment;

/**
 * ViewPager 里的页面: 视图建好时准备 ({@link #initWebView()}), 第一次对用户可见时才加载 ({@link #reload()})
 */
public abstract class LazyFragment extends BaseFragment {

    /** 视图已准备好 (initWebView 之后, onDestroyView 时子类置回 false) */
    protected boolean mIsPrepared;
    private boolean mIsLoaded;

    /** 视图建好后准备内容 (还不加载) */
    protected abstract void initWebView();

    /** 加载内容: 第一次可见时, 以及出错后点击重试 */
    protected abstract void reload();

    @Override
    protected void initView() {
        initWebView();
        mIsPrepared = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    private void lazyLoad() {
        // Whichever of initView or setUserVisibleHint(true) comes second triggers the load. For
        // example, a page made visible before its view exists loads from initView.
        if (mIsPrepared && !mIsLoaded && getUserVisibleHint()) {
            mIsLoaded = true;
            reload();
        }
    }

    @Override
    public void onDestroyView() {
        // Reset so a rebuilt view loads again the next time it is visible.
        mIsLoaded = false;
        super.onDestroyView();
    }
}
