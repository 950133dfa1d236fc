package com.ixratia.app.ui.callback;

/**
 * MainActivity 的 view 接口: 初始化钩子 (由 MainPresenter.init 调用) 与 Tab 切换回调
 */
public interface MainViewCallback {

    /**
     * Invoked from MainPresenter.init, so the presenter decides when these hooks run.
     */
    void initView();

    void initData();

    void initListener();

    /**
     * Tab 切换时回调 (在 MainPresenter.currentIndex 更新之前)
     *
     * @param fromClick 是否由点击底部 Tab 触发
     */
    void selectTab(int position, boolean fromClick);

    void onFailure(String message, int code);
}
