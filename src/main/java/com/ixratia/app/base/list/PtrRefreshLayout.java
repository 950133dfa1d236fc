/*
 * Pull-to-refresh frame that adds a public way to end a running refresh from outside.
 */
package com.ixratia.app.base.list;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * 列表的下拉刷新容器 (ultra-ptr 带默认头部), 多一个公开的 {@link #notifyReset()}
 */
public class PtrRefreshLayout extends PtrClassicFrameLayout {

    public PtrRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 页面销毁前结束进行中的刷新, 头部回到初始状态 */
    public void notifyReset() {
        // Does nothing when no refresh is running, so callers need no check of their own.
        if (isRefreshing()) {
            refreshComplete();
        }
    }
}
