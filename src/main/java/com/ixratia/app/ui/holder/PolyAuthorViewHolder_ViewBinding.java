/*
 * Looks up the four header views of PolyAuthorViewHolder by id in the given root and assigns them
 * to its fields. unbind clears those fields, so the holder no longer refers to the views.
 */
package com.ixratia.app.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.app.R;

public class PolyAuthorViewHolder_ViewBinding<T extends PolyAuthorViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public PolyAuthorViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws when its id is missing or the view is of a different class, naming
        // the field in the message.
        target.authorHeaderImg = Utils.findRequiredViewAsType(source, R.id.author_header_img, "field 'authorHeaderImg'", ImageView.class);
        target.authorHeaderName = Utils.findRequiredViewAsType(source, R.id.author_header_name, "field 'authorHeaderName'", TextView.class);
        target.authorHeaderT = Utils.findRequiredViewAsType(source, R.id.author_header_t, "field 'authorHeaderT'", TextView.class);
        target.authorHeaderBrief = Utils.findRequiredViewAsType(source, R.id.author_header_brief, "field 'authorHeaderBrief'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.authorHeaderImg = null;
        target.authorHeaderName = null;
        target.authorHeaderT = null;
        target.authorHeaderBrief = null;

        this.target = null;
    }
}
