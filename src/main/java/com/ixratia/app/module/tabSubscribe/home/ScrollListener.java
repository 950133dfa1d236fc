package com.ixratia.app.module.tabSubscribe.home;

/**
 * 音频列表滚动时通知宿主 (例如收起/展开底部栏)
 */
public interface ScrollListener {

    /**
     * @param idle          滚动停止
     * @param scrollingDown 正在向下滚动 (列表内容上移)
     */
    void scrollChange(boolean idle, boolean scrollingDown);
}
