/*
 * Fills the view fields of a BigImageHolder from its layout and clears them again. The constructor
 * looks up each of the seven views by id and casts it. unbind nulls the same fields and can run
 * only once per binding.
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

public class BigImageHolder_ViewBinding<T extends BigImageHolder> implements Unbinder {
    protected T target;

    @UiThread
    public BigImageHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted text names the field in that message.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.iv_audio = Utils.findRequiredViewAsType(source, R.id.iv_audio, "field 'iv_audio'", ImageView.class);
        target.tv_tag_first = Utils.findRequiredViewAsType(source, R.id.tv_tag_first, "field 'tv_tag_first'", TextView.class);
        target.tv_tag_second = Utils.findRequiredViewAsType(source, R.id.tv_tag_second, "field 'tv_tag_second'", TextView.class);
        target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
        target.tv_favourite_num = Utils.findRequiredViewAsType(source, R.id.tv_favourite_num, "field 'tv_favourite_num'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here, since target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_title = null;
        target.imageView = null;
        target.iv_audio = null;
        target.tv_tag_first = null;
        target.tv_tag_second = null;
        target.tv_description = null;
        target.tv_favourite_num = null;

        this.target = null;
    }
}
