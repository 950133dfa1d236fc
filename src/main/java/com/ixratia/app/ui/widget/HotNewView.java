/*
 * Draws the tag_new picture in place of a red dot and keeps RedDotView's setup. Whatever the
 * parent asks, the view takes exactly the picture's intrinsic size.
 */
package com.ixratia.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.ixratia.app.R;

/**
 * 标签上的 "NEW" 标志: 与 {@link RedDotView} 用法相同 (setTargetView 包在目标外层), 画的是 tag_new 图片
 */
public class HotNewView extends RedDotView {

    private final Drawable tag;

    public HotNewView(Context context) {
        super(context);
        tag = ContextCompat.getDrawable(context, R.drawable.tag_new);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored, so the view is always the drawable's intrinsic size.
        setMeasuredDimension(tag.getIntrinsicWidth(), tag.getIntrinsicHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        tag.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
        tag.draw(canvas);
    }

    @Override
    public void show(boolean isShow) {
        // Only visibility changes; GONE makes a hidden badge take no space.
        setVisibility(isShow ? VISIBLE : GONE);
    }
}
