/*
 * Wires HotAuthorHolder's view fields to the views in a row and clears them again. The constructor
 * looks up each field in the source view by id. unbind sets every field and the stored target to
 * null, so a binding can be released only once.
 */
package com.ixratia.app.module.tabFound.weekHot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.app.R;
import com.ixratia.app.ui.widget.NameTagsLinearViewGroup;

public class HotAuthorHolder_ViewBinding<T extends HotAuthorHolder> implements Unbinder {
    protected T target;

    @UiThread
    public HotAuthorHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is absent or its view has another type. A
        // layout missing any of these six views therefore fails here rather than at first use.
        target.tv_sort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'tv_sort'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
        target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
        target.tv_focus = Utils.findRequiredViewAsType(source, R.id.tv_focus, "field 'tv_focus'", TextView.class);
        target.nameTagsLinearViewGroup = Utils.findRequiredViewAsType(source, R.id.container, "field 'nameTagsLinearViewGroup'", NameTagsLinearViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_sort = null;
        target.imageView = null;
        target.tv_amount = null;
        target.tv_description = null;
        target.tv_focus = null;
        target.nameTagsLinearViewGroup = null;

        this.target = null;
    }
}
