/*
 * Horizontal list for use inside a scrolling parent. On touch down it asks the parent not to
 * intercept, and it lets the parent intercept again once a move turns mostly vertical. Nested
 * scrolling is turned off.
 */
package com.ixratia.app.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 列表条目里横向滑动的 RecyclerView: 横向滑动时不让外层列表拦截
 */
public class ItemRecyclerView extends RecyclerView {

    private float downX;
    private float downY;

    public ItemRecyclerView(Context context) {
        this(context, null);
    }

    public ItemRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setNestedScrollingEnabled(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Claiming the gesture at down, before any movement, keeps the parent from taking
                // it on the first move.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // The comparison is against the down point, not the last move. For example, down
                // at (0,0) and a move to (10,25) counts as vertical, so the parent may then
                // intercept and scroll.
                if (Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
