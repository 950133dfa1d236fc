/*
 * Links the hisWordText field of a HisViewHolder to the his_word_text view of its row, requiring
 * it to exist as a TextView, and clears the field again on unbind.
 */
package com.ixratia.app.ui.holder;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.app.R;

public class HisViewHolder_ViewBinding<T extends HisViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public HisViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.hisWordText = Utils.findRequiredViewAsType(source, R.id.his_word_text, "field 'hisWordText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind after the bindings are already cleared throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.hisWordText = null;

        this.target = null;
    }
}
