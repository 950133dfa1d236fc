/*
 * Fills the reply holder's three view fields with views found by id in the inflated row, failing
 * at once if any id is missing, and nulls them again on unbind.
 */
package com.ixratia.app.module.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.app.R;
import com.ixratia.app.ui.widget.CommentReplyView;

public class CommentChildHolder_ViewBinding<T extends CommentChildHolder> implements Unbinder {
    protected T target;

    @UiThread
    public CommentChildHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", CommentReplyView.class);
        target.child = Utils.findRequiredView(source, R.id.comment_child, "field 'child'");
        target.space = Utils.findRequiredView(source, R.id.comment_space, "field 'space'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already cleared and throws, so each binding can be
        // released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_content = null;
        target.child = null;
        target.space = null;

        this.target = null;
    }
}
