/*
 * Binds the eight view fields of BalanceFragment from its inflated layout and clears them again.
 * The constructor looks up each id with the required-view helpers, which fail when a view is
 * missing, and casts the first six to their types. unbind nulls every field and then the target,
 * so the fragment's callbacks must null-check views that may be touched after this. Calling unbind
 * a second time throws.
 */
package com.ixratia.app.module.userBusiness.balance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.app.R;

public class BalanceFragment_ViewBinding<T extends BalanceFragment> implements Unbinder {
    protected T target;

    @UiThread
    public BalanceFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressView'", ProgressBar.class);
        target.mBalanceView = Utils.findRequiredViewAsType(source, R.id.balance, "field 'mBalanceView'", TextView.class);
        target.mNoticeView = Utils.findRequiredViewAsType(source, R.id.notice, "field 'mNoticeView'", TextView.class);
        target.mNoticeContainerView = Utils.findRequiredViewAsType(source, R.id.notice_container, "field 'mNoticeContainerView'", LinearLayout.class);
        target.mContainerView = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainerView'", GridView.class);
        target.mRechargeProgressView = Utils.findRequiredViewAsType(source, R.id.recharge_progress, "field 'mRechargeProgressView'", ProgressBar.class);
        // The two pay buttons are bound as plain View without a type cast.
        target.mWXPayView = Utils.findRequiredView(source, R.id.wx_pay, "field 'mWXPayView'");
        target.mPayView = Utils.findRequiredView(source, R.id.pay, "field 'mPayView'");
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // The target is null after the first unbind, so a repeated call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mProgressView = null;
        target.mBalanceView = null;
        target.mNoticeView = null;
        target.mNoticeContainerView = null;
        target.mContainerView = null;
        target.mRechargeProgressView = null;
        target.mWXPayView = null;
        target.mPayView = null;

        // Clearing the target is what marks these bindings as released.
        this.target = null;
    }
}
