/*
 * Switches a frame between three state views (loading, error, empty), inflated on first use, and
 * its content children. bind records the state, inflates the needed state view once, then walks
 * all children. A state view is visible only when it matches the state, while any other child
 * counts as content and is visible only in state 3.
 */
package com.ixratia.app.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ixratia.app.R;
import com.ixratia.app.utils.ResourceUtils;

import java.util.Arrays;

/**
 * 页面内容与加载状态的容器: {@link #bind(int)} 0 加载中, 1 出错 (点击重试), 2 无内容, 3 显示内容.
 * 内容是布局里的子 View 或 {@link #setContentView(View)} 放进来的 View
 */
public class LoadFrameLayout extends FrameLayout {

    private static final int[] STATE_LAYOUTS = {R.layout.layout_loading, R.layout.layout_error, R.layout.layout_empty};

    private final View[] stateViews = new View[STATE_LAYOUTS.length];
    private View.OnClickListener errorClickListener;
    /**
     * Starts at 3, so content shows until a loading, error or empty state is bound.
     */
    private int state = 3;

    public LoadFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentView(View contentView) {
        addView(contentView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bind(state);
    }

    public void setOnErrorClickListener(View.OnClickListener listener) {
        errorClickListener = listener;
        // Handles an error view that already exists. A view inflated later receives the stored
        // listener inside bind.
        if (stateViews[1] != null) {
            stateViews[1].setOnClickListener(listener);
        }
    }

    public void bind(int state) {
        this.state = state;
        // State 3 fails the bounds check, so it never inflates anything. For example, the first
        // bind(1) inflates the error layout, and later bind(1) calls reuse it.
        if (state < stateViews.length && stateViews[state] == null) {
            stateViews[state] = ResourceUtils.inflate(getContext(), STATE_LAYOUTS[state], this, false);
            if (state == 1) {
                stateViews[state].setOnClickListener(errorClickListener);
            }
            addView(stateViews[state]);
        }
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            int childState = Arrays.asList(stateViews).indexOf(child);
            if (childState == -1) {
                // Content is made INVISIBLE rather than GONE, so it keeps its measured size while
                // a state view covers it.
                child.setVisibility(state == 3 ? VISIBLE : INVISIBLE);
            } else {
                child.setVisibility(childState == state ? VISIBLE : GONE);
            }
        }
    }
}
