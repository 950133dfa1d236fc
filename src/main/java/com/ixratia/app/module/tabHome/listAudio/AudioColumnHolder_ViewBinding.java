/*
 * Assigns the cover ImageView and the title and description TextViews of an AudioColumnHolder from
 * ids in a source view, and nulls them on unbind. The target reference is cleared last, so a
 * second unbind throws IllegalStateException.
 */
package com.ixratia.app.module.tabHome.listAudio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.app.R;

public class AudioColumnHolder_ViewBinding<T extends AudioColumnHolder> implements Unbinder {
    protected T target;

    @UiThread
    public AudioColumnHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Required lookups: a missing id or wrong view class throws, naming the field.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imageView = null;
        target.tv_title = null;
        target.tv_description = null;

        this.target = null;
    }
}
