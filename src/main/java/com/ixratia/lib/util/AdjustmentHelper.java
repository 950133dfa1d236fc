package com.ixratia.lib.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import com.ixratia.app.utils.ScreenUtils;

/**
 * 沉浸式（内容布局到状态栏下）时给标题栏让出状态栏高度，与 StatusBarUtils.enableAdjustment 同一约定：
 * mode 1 在绘制前把 view 顶部 padding 加上状态栏高度，mode 2 让 view fitsSystemWindows。
 */
public final class AdjustmentHelper {

    private AdjustmentHelper() {
    }

    public static void enableAdjustment(final View view, Context context, int mode) {
        if (view == null || !(context instanceof Activity)) return;
        final Activity activity = (Activity) context;
        if (mode == 1) {
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (!isLayoutFullScreen(activity)) return true;
                    view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + ScreenUtils.getStatusHeight(activity),
                            view.getPaddingRight(), view.getPaddingBottom());
                    view.requestLayout();
                    return false;
                }
            });
        } else if (mode == 2 && isLayoutFullScreen(activity)) {
            view.setFitsSystemWindows(true);
        }
    }

    private static boolean isLayoutFullScreen(Activity activity) {
        return (activity.getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
    }
}
