/*
 * Renders a View into an ARGB_8888 Bitmap, first measuring and laying it out at the screen's pixel
 * width when it has not been shown, and reads screen width and status bar height from resources.
 */
package com.ixratia.app.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusHeight(Activity activity) {
        // Looks up the platform dimension by name; when it is not found the id is 0, and the
        // height reported is 0.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 未显示的 View：按屏宽测量、布局后截图
     */
    public static Bitmap createBitmap(View view) {
        int width = getScreenWidth(view.getContext());
        // Width is fixed to the screen width, and height is left unconstrained so the view takes
        // its full content height.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return createBitmapWhenMeasured(view);
    }

    /**
     * 已布局的 View 按当前大小截图
     */
    public static Bitmap createBitmapWhenMeasured(View view) {
        // Bitmap.createBitmap rejects a zero size, so a view still sized 0x0 yields a 1x1 bitmap
        // instead.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
