/*
 * Binds WeekHotActivity's tab strip and pager on top of the base bindings, and clears them on
 * unbind.
 */
package com.ixratia.app.module.tabFound.weekHot;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.ixratia.app.R;
import com.ixratia.app.base.widget.PagerSlidingTabStrip;
import com.ixratia.app.ui.base.BaseActivity_ViewBinding;

public class WeekHotActivity_ViewBinding<T extends WeekHotActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public WeekHotActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", PagerSlidingTabStrip.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        // The target is read before super.unbind() so that the two fields below can still be
        // cleared after the base has released its own bindings.
        T target = this.target;
        super.unbind();

        target.indicator = null;
        target.viewPager = null;
    }
}
