/*
 * Binds SecondLevelHolder's RecyclerView field to the view with id container, which must exist and
 * be a RecyclerView, and clears it on unbind.
 */
package com.ixratia.app.module.tabHome.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.app.R;

public class SecondLevelHolder_ViewBinding<T extends SecondLevelHolder> implements Unbinder {
    protected T target;

    @UiThread
    public SecondLevelHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, since the first call leaves target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.container = null;

        this.target = null;
    }
}
