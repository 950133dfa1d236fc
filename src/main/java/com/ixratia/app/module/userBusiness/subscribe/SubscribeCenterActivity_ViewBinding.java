/*
 * Extends the base activity binding so it also looks up the tab strip and the pager, throwing if
 * either id is absent from the layout. unbind lets the base class release its own bindings, then
 * nulls these two fields.
 */
package com.ixratia.app.module.userBusiness.subscribe;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.ixratia.app.R;
import com.ixratia.app.base.widget.PagerSlidingTabStrip;
import com.ixratia.app.ui.base.BaseActivity_ViewBinding;

public class SubscribeCenterActivity_ViewBinding<T extends SubscribeCenterActivity> extends BaseActivity_ViewBinding<T> {

    @UiThread
    public SubscribeCenterActivity_ViewBinding(T target, View source) {
        super(target, source);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", PagerSlidingTabStrip.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        // target is copied into a local first, so these fields can still be cleared after
        // super.unbind has run.
        T target = this.target;
        super.unbind();
        target.indicator = null;
        target.viewPager = null;
    }
}
