package com.ixratia.app.ui.callback;

/**
 * 网页容器的返回: 网页能后退就后退, 否则关闭页面
 */
public interface WebViewCallback {

    /**
     * Also called by WebViewDownLoadListener when no app can open a download link.
     */
    void intentCallBack();
}
