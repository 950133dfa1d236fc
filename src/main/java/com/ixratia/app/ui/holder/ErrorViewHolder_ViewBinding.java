/*
 * Connects and later clears the one TextView field of an ErrorViewHolder; the lookup of error_text
 * throws if the row lacks it or it is not a TextView.
 */
package com.ixratia.app.ui.holder;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.app.R;

public class ErrorViewHolder_ViewBinding<T extends ErrorViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ErrorViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.textView = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'textView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind may run only once; a second call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.textView = null;

        this.target = null;
    }
}
