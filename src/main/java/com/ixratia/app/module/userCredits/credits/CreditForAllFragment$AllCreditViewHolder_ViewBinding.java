/*
 * Binds the three text views of a credit row holder to views found in its inflated item layout,
 * and clears them again on unbind. The constructor needs the holder's root view. Unbind may run
 * once, because a second call throws.
 */
package com.ixratia.app.module.userCredits.credits;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.app.R;

public class CreditForAllFragment$AllCreditViewHolder_ViewBinding<T extends CreditForAllFragment.AllCreditViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public CreditForAllFragment$AllCreditViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType fails with an error naming the field if the id is missing or the
        // view has another type.
        target.mSignType = Utils.findRequiredViewAsType(source, R.id.userSignType, "field 'mSignType'", TextView.class);
        target.mSignTime = Utils.findRequiredViewAsType(source, R.id.userSignTime, "field 'mSignTime'", TextView.class);
        target.mSignScore = Utils.findRequiredViewAsType(source, R.id.userSignScore, "field 'mSignScore'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, which would otherwise silently null already cleared
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mSignType = null;
        target.mSignTime = null;
        target.mSignScore = null;

        // Nulling target marks the binding as cleared, which the check above relies on.
        this.target = null;
    }
}
