/*
 * Finds the TextView with id textView in a source view and assigns it to the AudioTitleHolder's
 * field. unbind nulls that field and then the target, so a second unbind throws
 * IllegalStateException.
 */
package com.ixratia.app.module.tabHome.listAudio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.app.R;

public class AudioTitleHolder_ViewBinding<T extends AudioTitleHolder> implements Unbinder {
    protected T target;

    @UiThread
    public AudioTitleHolder_ViewBinding(T target, View source) {
        // Kept only so unbind can clear the target's field.
        this.target = target;

        target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.textView = null;

        this.target = null;
    }
}
