/*
 * Fills HomeFocusEmptyHolder's four view fields by id from the holder's root view. unbind() clears
 * them and throws if it runs twice.
 */
package com.ixratia.app.module.tabHome.focus;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.app.R;

public class HomeFocusEmptyHolder_ViewBinding<T extends HomeFocusEmptyHolder> implements Unbinder {
    protected T target;

    @UiThread
    public HomeFocusEmptyHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws when its id is missing, so the layout must provide all four views.
        target.container_focus_me = Utils.findRequiredView(source, R.id.container_focus_me, "field 'container_focus_me'");
        target.container_focus_more = Utils.findRequiredView(source, R.id.container_focus_more, "field 'container_focus_more'");
        // Only empty_text is cast, since it alone is used as a TextView; the other three serve
        // only as click targets.
        target.empty_text = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'empty_text'", TextView.class);
        target.tv_go_to_look = Utils.findRequiredView(source, R.id.tv_go_to_look, "field 'tv_go_to_look'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        target.container_focus_me = null;
        target.container_focus_more = null;
        target.empty_text = null;
        target.tv_go_to_look = null;

        this.target = null;
    }
}
