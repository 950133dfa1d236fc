/*
 * Links iv_cover and tv_name of a MonographicHolder to the iv_topic_cover and tv_topic_name views
 * of its row, each required and type-checked, and sets both fields to null on unbind.
 */
package com.ixratia.app.ui.holder;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.app.R;

public class MonographicHolder_ViewBinding<T extends MonographicHolder> implements Unbinder {
    protected T target;

    @UiThread
    public MonographicHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_topic_cover, "field 'iv_cover'", ImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_topic_name, "field 'tv_name'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind runs once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iv_cover = null;
        target.tv_name = null;

        this.target = null;
    }
}
