/*
 * Assigns the cover, name, brief and container views of PolyColumnViewHolder from the given root
 * by id, and sets them back to null in unbind.
 */
package com.ixratia.app.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.app.R;

public class PolyColumnViewHolder_ViewBinding<T extends PolyColumnViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public PolyColumnViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception if a view is missing or is not of the
        // stated class, so the layout and the fields must stay in step.
        target.columnHeaderImg = Utils.findRequiredViewAsType(source, R.id.column_header_img, "field 'columnHeaderImg'", ImageView.class);
        target.tagsHeaderName = Utils.findRequiredViewAsType(source, R.id.tags_header_name, "field 'tagsHeaderName'", TextView.class);
        target.tagsHeaderBrief = Utils.findRequiredViewAsType(source, R.id.tags_header_brief, "field 'tagsHeaderBrief'", TextView.class);
        target.tagsHeaderRl = Utils.findRequiredViewAsType(source, R.id.tags_header_rl, "field 'tagsHeaderRl'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Throws on a repeated unbind, since target is set to null at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.columnHeaderImg = null;
        target.tagsHeaderName = null;
        target.tagsHeaderBrief = null;
        target.tagsHeaderRl = null;

        this.target = null;
    }
}
