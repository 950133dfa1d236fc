/*
 * Item decoration for linear lists. getItemOffsets leaves a gap of size after every item but the
 * last, plus firstSize before the first item and lastSize after the last. onDraw paints the gaps
 * between items in one colour. Gaps run sideways for HORIZONTAL and downward for any other
 * orientation value; all sizes are 0 until the setters are called.
 */
package com.ixratia.app.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 线性列表的分割线: 条目之间留出 size 的间隔并涂上颜色, 首尾条目外侧另有各自的间隔
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final Paint paint = new Paint();
    private int size;
    private int firstSize;
    private int lastSize;

    /**
     * @param orientation {@link LinearLayoutManager#HORIZONTAL} 或 {@link LinearLayoutManager#VERTICAL}
     */
    public RecyclerViewDivider(int orientation) {
        this.orientation = orientation;
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Despite its name, this sets the gap for either orientation; the float is truncated to whole
     * pixels.
     */
    public void initHorizontalDivider(float size, int color) {
        this.size = (int) size;
        paint.setColor(color);
    }

    public void setFirstLastDividerSize(int firstSize, int lastSize) {
        this.firstSize = firstSize;
        this.lastSize = lastSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Example with size 2, firstSize 16 and lastSize 16 over three items: the start/end
        // offsets are 16/2, 0/2 and 0/16.
        int start = position == 0 ? firstSize : 0;
        int end = position == state.getItemCount() - 1 ? lastSize : size;
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(start, 0, end, 0);
        } else {
            outRect.set(0, start, 0, end);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View child = parent.getChildAt(i);
            // The last item's end offset is lastSize rather than a divider, so nothing is painted
            // there.
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                continue;
            }
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // The rectangle covers the size gap that getItemOffsets reserved just after the
                // child.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            } else {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            }
        }
    }
}
