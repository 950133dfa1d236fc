package com.ixratia.app.ui.presenter;

/**
 * 页面的 presenter: init() 初始化其 view (initView/initData/initListener)
 */
public interface IPresenter {
    /**
     * The implementations shown call the view's initView, initData and initListener in that order.
     * AudioPresenter skips initView.
     */
    void init();
}
