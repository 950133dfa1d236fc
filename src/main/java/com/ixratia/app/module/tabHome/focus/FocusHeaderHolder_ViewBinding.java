/*
 * Looks up FocusHeaderHolder's two container views by id in the holder's root view, and nulls them
 * again in unbind().
 */
package com.ixratia.app.module.tabHome.focus;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.app.R;

public class FocusHeaderHolder_ViewBinding<T extends FocusHeaderHolder> implements Unbinder {
    protected T target;

    @UiThread
    public FocusHeaderHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredView throws when an id is missing, so the inflated layout must contain both
        // container ids.
        target.container_focus_me = Utils.findRequiredView(source, R.id.container_focus_me, "field 'container_focus_me'");
        target.container_focus_more = Utils.findRequiredView(source, R.id.container_focus_more, "field 'container_focus_more'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Bindings can be cleared only once; the nulled target makes any second call throw.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        target.container_focus_me = null;
        target.container_focus_more = null;

        this.target = null;
    }
}
