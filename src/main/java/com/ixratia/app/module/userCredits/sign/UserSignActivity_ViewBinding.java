/*
 * Connects the views of the sign screen's layout to the matching fields of UserSignActivity and
 * routes taps on the sign button and the rules text to its click method. The constructor looks up
 * every required view in source, assigns it to the target and attaches debounced listeners to the
 * two clickable views. unbind clears each field and detaches both listeners, reversing the
 * constructor.
 */
package com.ixratia.app.module.userCredits.sign;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.app.R;
import com.ixratia.app.base.LoadFrameLayout;
import com.ixratia.app.ui.base.BaseActivity_ViewBinding;
import com.ixratia.app.ui.widget.SwitchButton;

public class UserSignActivity_ViewBinding<T extends UserSignActivity> extends BaseActivity_ViewBinding<T> {

    /**
     * Kept so unbind can remove the listeners it attached.
     */
    private View signQuickView;
    private View signRoleView;

    @UiThread
    public UserSignActivity_ViewBinding(T target, View source) {
        super(target, source);

        // findRequiredView fails with the given description if the layout lacks the id, so a
        // missing view surfaces here rather than as a later null.
        View signQuick = Utils.findRequiredView(source, R.id.userSign, "field 'mSignQuick' and method 'click'");
        signQuickView = signQuick;
        target.mSignQuick = Utils.castView(signQuick, R.id.userSign, "field 'mSignQuick'", TextView.class);
        // The debouncing listener suppresses rapid repeat taps, so a double tap does not call
        // signIn twice.
        signQuick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // findRequiredViewAsType combines the required lookup with a checked cast to the given
        // class.
        target.mSignContinueDays = Utils.findRequiredViewAsType(source, R.id.user_sign_remind_days_right, "field 'mSignContinueDays'",
                TextView.class);
        target.mSignContinueFirstDays = Utils.findRequiredViewAsType(source, R.id.user_sign_remind_days_left,
                "field 'mSignContinueFirstDays'", TextView.class);
        target.mSignContinueSecondDays = Utils.findRequiredViewAsType(source, R.id.user_sign_remind_days_mid,
                "field 'mSignContinueSecondDays'", TextView.class);
        target.mSignBottonContext = Utils.findRequiredViewAsType(source, R.id.userSignBottomContext, "field 'mSignBottonContext'",
                TextView.class);
        View signRole = Utils.findRequiredView(source, R.id.userSignRole, "field 'mSignRole' and method 'click'");
        signRoleView = signRole;
        target.mSignRole = Utils.castView(signRole, R.id.userSignRole, "field 'mSignRole'", TextView.class);
        signRole.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.mSignGroup = Utils.findRequiredView(source, R.id.user_sign_day_group, "field 'mSignGroup'");
        target.mGiftImage = Utils.findRequiredViewAsType(source, R.id.user_sign_gift_image, "field 'mGiftImage'", ImageView.class);
        target.mSwitchSignRemind = Utils.findRequiredViewAsType(source, R.id.switch_sign_remind, "field 'mSwitchSignRemind'",
                SwitchButton.class);
        target.loadFrameLayout = Utils.findRequiredViewAsType(source, R.id.sign_LoadFrameLayout, "field 'loadFrameLayout'",
                LoadFrameLayout.class);
    }

    @Override
    public void unbind() {
        UserSignActivity target = this.target;

        super.unbind();
        // Nulling the fields drops the target's references to the view tree once the binding is
        // released.
        target.mSignQuick = null;
        target.mSignContinueDays = null;
        target.mSignContinueFirstDays = null;
        target.mSignContinueSecondDays = null;
        target.mSignBottonContext = null;
        target.mSignRole = null;
        target.mSignGroup = null;
        target.mGiftImage = null;
        target.mSwitchSignRemind = null;
        target.loadFrameLayout = null;

        // These fields are nulled here, so unbind must run at most once per binding.
        signQuickView.setOnClickListener(null);
        signQuickView = null;

        signRoleView.setOnClickListener(null);
        signRoleView = null;

    }
}
