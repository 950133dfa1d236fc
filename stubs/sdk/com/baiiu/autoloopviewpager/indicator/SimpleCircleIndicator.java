// Stand-in for baiiu's AutoLoopViewPager library (com.baiiu.autoloopviewpager, GitHub only, not
// served by Maven Central): a row of dots, one per page of the pager's adapter, the current one
// filled white.
package com.baiiu.autoloopviewpager.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.baiiu.autoloopviewpager.AutoLoopViewPager;

public class SimpleCircleIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private AutoLoopViewPager viewPager;
    private int current;

    public SimpleCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 6 * density;
    }

    public void setViewPager(AutoLoopViewPager viewPager) {
        this.viewPager = viewPager;
        current = 0;
        viewPager.addOnIndicatorPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        notifyDataSetChanged();
    }

    /** Re-reads the page count. */
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    private int count() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int n = count();
        int w = (n > 1 ? Math.round(n * 2 * radius + (n - 1) * gap) : 0) + getPaddingLeft() + getPaddingRight();
        int h = Math.round(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        if (n <= 1) return;
        float cy = getPaddingTop() + radius;
        for (int i = 0; i < n; i++) {
            paint.setColor(i == current % n ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(getPaddingLeft() + radius + i * (2 * radius + gap), cy, radius, paint);
        }
    }
}
