/*
 * Connects the pager and indicator fields of NewsProjectTagViewHolder to views found by id in the
 * given root, and releases them again on unbind.
 */
package com.ixratia.app.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.app.R;

public class NewsProjectTagViewHolder_ViewBinding<T extends NewsProjectTagViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public NewsProjectTagViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has another type, so a
        // layout without these views fails at construction.
        target.mTagsView = Utils.findRequiredViewAsType(source, R.id.tags, "field 'mTagsView'", ViewPager.class);
        target.mIndicatorView = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicatorView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTagsView = null;
        target.mIndicatorView = null;

        this.target = null;
    }
}
