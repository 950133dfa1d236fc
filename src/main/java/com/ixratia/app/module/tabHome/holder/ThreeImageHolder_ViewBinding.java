/*
 * Connects the nine view fields of a ThreeImageHolder (title, three images, description, two tags,
 * favourite count and flag) to views found by id inside a source view, and later releases them.
 * The constructor looks up each id in the source and assigns the typed view to the matching field
 * on the target; unbind nulls the same fields and drops the target. Because the target reference
 * is cleared at the end of unbind, a binding can be unbound only once.
 */
package com.ixratia.app.module.tabHome.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.app.R;

public class ThreeImageHolder_ViewBinding<T extends ThreeImageHolder> implements Unbinder {
    /**
     * Holder whose fields were filled in; set to null by unbind, which is how a repeated unbind is
     * detected.
     */
    protected T target;

    @UiThread
    public ThreeImageHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required: if the id is missing from the source or the view is not of the
        // requested class, Utils throws with the quoted field name in its message.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.iv_one = Utils.findRequiredViewAsType(source, R.id.iv_one, "field 'iv_one'", ImageView.class);
        target.iv_two = Utils.findRequiredViewAsType(source, R.id.iv_two, "field 'iv_two'", ImageView.class);
        target.iv_three = Utils.findRequiredViewAsType(source, R.id.iv_three, "field 'iv_three'", ImageView.class);
        target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
        target.tv_tag_second = Utils.findRequiredViewAsType(source, R.id.tv_tag_second, "field 'tv_tag_second'", TextView.class);
        target.tv_tag_first = Utils.findRequiredViewAsType(source, R.id.tv_tag_first, "field 'tv_tag_first'", TextView.class);
        target.tv_favourite_num = Utils.findRequiredViewAsType(source, R.id.tv_favourite_num, "field 'tv_favourite_num'", TextView.class);
        target.tv_tag_flag = Utils.findRequiredViewAsType(source, R.id.tv_tag_flag, "field 'tv_tag_flag'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call throws here instead of quietly clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_title = null;
        target.iv_one = null;
        target.iv_two = null;
        target.iv_three = null;
        target.tv_description = null;
        target.tv_tag_second = null;
        target.tv_tag_first = null;
        target.tv_favourite_num = null;
        target.tv_tag_flag = null;

        this.target = null;
    }
}
