/*
 * Binds MyAudioActivity's views: it looks up the tab strip and pager into the target's fields and
 * routes clicks on the back view to target.click through a debouncing listener. unbind undoes this
 * by clearing the fields and the listener.
 */
package com.ixratia.app.ui;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.app.R;
import com.ixratia.app.base.widget.PagerSlidingTabStrip;
import com.ixratia.app.ui.base.BaseActivity_ViewBinding;

public class MyAudioActivity_ViewBinding<T extends MyAudioActivity> extends BaseActivity_ViewBinding<T> {
    /**
     * Kept so unbind can detach the click listener from the same view.
     */
    private View backView;

    @UiThread
    public MyAudioActivity_ViewBinding(final T target, View source) {
        super(target, source);

        // The findRequired lookups throw if the id is missing from the layout, and the string
        // names the field in that error.
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", PagerSlidingTabStrip.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        View view;
        view = Utils.findRequiredView(source, R.id.back, "method 'click'");
        backView = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself, so a fast
        // double tap does not run click twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read before super.unbind, which may clear the inherited target reference.
        T target = this.target;

        super.unbind();

        target.mIndicator = null;
        target.mViewPager = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
