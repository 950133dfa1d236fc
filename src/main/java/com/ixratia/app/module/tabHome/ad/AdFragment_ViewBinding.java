/*
 * Connects AdFragment's mLoadFrameLayout to the view with id container in the given root, and
 * clears it again on unbind.
 */
package com.ixratia.app.module.tabHome.ad;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.app.R;
import com.ixratia.app.base.LoadFrameLayout;

public class AdFragment_ViewBinding<T extends AdFragment> implements Unbinder {
    protected T target;

    @UiThread
    public AdFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view is not a
        // LoadFrameLayout.
        target.mLoadFrameLayout = Utils.findRequiredViewAsType(source, R.id.container, "field 'mLoadFrameLayout'", LoadFrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind() throws, because the first one nulls target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        target.mLoadFrameLayout = null;

        this.target = null;
    }
}
