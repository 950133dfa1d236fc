/*
 * Looks up the divider's white strip by id when the holder is created, and drops that reference on
 * unbind.
 */
package com.ixratia.app.module.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.app.R;

public class CommentDividerHolder_ViewBinding<T extends CommentDividerHolder> implements Unbinder {
    protected T target;

    @UiThread
    public CommentDividerHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.divider_white = Utils.findRequiredView(source, R.id.divider_white, "field 'divider_white'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, because the first call already set the target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.divider_white = null;

        this.target = null;
    }
}
