/*
 * Assigns the count text view of SearchHeaderViewHolder from the given root and clears it on
 * unbind.
 */
package com.ixratia.app.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.app.R;

public class SearchHeaderViewHolder_ViewBinding<T extends SearchHeaderViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public SearchHeaderViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Throws at construction if the layout has no such id or the view is not a TextView.
        target.search_count = Utils.findRequiredViewAsType(source, R.id.search_count, "field 'search_count'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A repeated unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.search_count = null;

        this.target = null;
    }
}
