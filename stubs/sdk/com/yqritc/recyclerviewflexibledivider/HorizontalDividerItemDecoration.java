// Stand-in for the app's fork of RecyclerView-FlexibleDivider (com.yqritc.recyclerviewflexibledivider,
// not served by Maven Central): a line of the given colour and size under each item, inset by the
// margins; the last item's and the last-but-one item's lines can be left out.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int size;
    private final int marginLeft;
    private final int marginRight;
    private final boolean showLast;
    private final boolean showLastButOne;

    private HorizontalDividerItemDecoration(Builder b) {
        paint.setColor(b.color);
        size = b.size;
        marginLeft = b.marginLeft;
        marginRight = b.marginRight;
        showLast = b.showLast;
        showLastButOne = b.showLastButOne;
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        if (position < 0) return false;
        if (position == count - 1) return showLast;
        return position != count - 2 || showLastButOne;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent) ? size : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + marginLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - marginRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) continue;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + size, paint);
        }
    }

    public static class Builder {
        private int color = 0xFFDDDDDD;
        private int size = 2;
        private int marginLeft;
        private int marginRight;
        private boolean showLast;
        private boolean showLastButOne = true;

        public Builder(Context context) {
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        /** Line height in pixels. */
        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder margin(int left, int right) {
            marginLeft = left;
            marginRight = right;
            return this;
        }

        public Builder showLastDivider(boolean show) {
            showLast = show;
            return this;
        }

        public Builder showLastDividerButOne(boolean show) {
            showLastButOne = show;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
