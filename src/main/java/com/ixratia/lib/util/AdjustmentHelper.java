package com.ixratia.lib.util;

import android.content.Context;
import android.view.View;

import com.ixratia.lib.statusbar.StatusBarUtils;

/**
 * 沉浸式（内容布局到状态栏下）时给标题栏让出状态栏高度，即 StatusBarUtils.enableAdjustment：
 * mode 1 在绘制前把 view 顶部 padding 加上状态栏高度，mode 2 让 view fitsSystemWindows。
 */
public final class AdjustmentHelper {

    private AdjustmentHelper() {
    }

    /**
     * mode is passed through unchanged. See the class comment for modes 1 and 2.
     */
    public static void enableAdjustment(View view, Context context, int mode) {
        StatusBarUtils.enableAdjustment(view, context, mode);
    }
}
