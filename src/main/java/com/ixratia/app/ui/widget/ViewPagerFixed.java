/*
 * Wraps ViewPager's touch handling so that an IllegalArgumentException thrown while intercepting
 * or handling a touch is printed and swallowed instead of propagating.
 */
package com.ixratia.app.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * viewPager 修复 fix java.lang.IllegalArgumentException
 */
public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        // Returning false after the exception means the event is not intercepted, so it still goes
        // on to the children.
        return false;
    }

    @Override public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        // Returning false reports the event as not consumed, so it is passed back up to the
        // parent.
        return false;
    }
}
