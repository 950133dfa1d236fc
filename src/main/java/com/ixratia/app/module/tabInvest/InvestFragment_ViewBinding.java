/*
 * Binds InvestFragment's view fields from a layout, and wires taps on two of them to the
 * fragment's click method. The constructor looks up each view by id and casts it to the field's
 * type, keeping the two clickable views so unbind can detach their listeners. unbind clears every
 * field and both listeners and may run once; a second call throws.
 */
package com.ixratia.app.module.tabInvest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.app.R;
import com.ixratia.app.base.widget.PagerSlidingTabStrip;
import com.ixratia.app.base.widget.materialMenu.MaterialMenuView;
import com.ixratia.app.module.tabHome.MenuControlRecyclerView;
import com.ixratia.app.ui.widget.RedDotView;

public class InvestFragment_ViewBinding<T extends InvestFragment> implements Unbinder {
    protected T target;
    /**
     * Kept so unbind can remove the listeners after the fragment's fields are cleared.
     */
    private View viewTvEdit;
    private View viewInvestVip;

    @UiThread
    public InvestFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup reports the quoted field name when the id is missing from the layout or the
        // view is of another type.
        target.menu_channel = Utils.findRequiredViewAsType(source, R.id.menu_channel, "field 'menu_channel'", MaterialMenuView.class);
        target.recyclerView_menu = Utils.findRequiredViewAsType(source, R.id.recyclerView_menu, "field 'recyclerView_menu'", MenuControlRecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tv_edit' and method 'click'");
        target.tv_edit = Utils.castView(view, R.id.tv_edit, "field 'tv_edit'", TextView.class);
        viewTvEdit = view;
        // DebouncingOnClickListener drops taps that arrive right after another, then passes the
        // view on to the fragment's click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.tv_edit_title = Utils.findRequiredViewAsType(source, R.id.tv_edit_title, "field 'tv_edit_title'", TextView.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", PagerSlidingTabStrip.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        target.container_menu_title = Utils.findRequiredView(source, R.id.container_menu_title, "field 'container_menu_title'");
        target.mMenuRedDotView = Utils.findRequiredViewAsType(source, R.id.redDot, "field 'mMenuRedDotView'", RedDotView.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
        // Both clickable views share one click method, which can tell them apart by the view's id.
        view = Utils.findRequiredView(source, R.id.invest_vip, "field 'mInvestVip' and method 'click'");
        target.mInvestVip = Utils.castView(view, R.id.invest_vip, "field 'mInvestVip'", ViewGroup.class);
        viewInvestVip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A cleared binding has a null target, so a second unbind fails here instead of touching
        // views that are gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.menu_channel = null;
        target.recyclerView_menu = null;
        target.tv_edit = null;
        target.tv_edit_title = null;
        target.mIndicator = null;
        target.mViewPager = null;
        target.container_menu_title = null;
        target.mMenuRedDotView = null;
        target.mAppBarLayout = null;
        target.mInvestVip = null;

        // Removing the listeners stops these views from keeping a reference to the fragment.
        viewTvEdit.setOnClickListener(null);
        viewTvEdit = null;
        viewInvestVip.setOnClickListener(null);
        viewInvestVip = null;

        // Clearing target marks the binding as used, so later calls hit the check above.
        this.target = null;
    }
}
