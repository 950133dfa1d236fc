/*
 * Fills HomeFragment2's view fields from a root view and routes clicks on the edit button, message
 * icon, activities icon and search view to its click(View). The constructor looks up each required
 * view, failing if one is missing or has the wrong type, and keeps the four clickable views so
 * unbind can detach their listeners. unbind nulls every bound field and listener and may run only
 * once.
 */
package com.ixratia.app.module.tabHome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.app.R;
import com.ixratia.app.base.widget.PagerSlidingTabStrip;
import com.ixratia.app.base.widget.materialMenu.MaterialMenuView;
import com.ixratia.app.ui.widget.RedDotView;

public class HomeFragment2_ViewBinding<T extends HomeFragment2> implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    protected T target;
    private View viewMessage;
    private View viewTvEdit;
    private View viewActivities;
    private View viewSearch;

    /**
     * Runs on the UI thread; each DebouncingOnClickListener ignores rapid repeat clicks before
     * forwarding to target.click.
     */
    @UiThread
    public HomeFragment2_ViewBinding(final T target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        target.recyclerView_menu = Utils.findRequiredViewAsType(source, R.id.recyclerView_menu, "field 'recyclerView_menu'", MenuControlRecyclerView.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", PagerSlidingTabStrip.class);
        target.container_menu_title = Utils.findRequiredView(source, R.id.container_menu_title, "field 'container_menu_title'");
        target.menu_channel = Utils.findRequiredViewAsType(source, R.id.menu_channel, "field 'menu_channel'", MaterialMenuView.class);
        // tv_edit is fetched as a plain View first so the same instance can be cast into the field
        // and given a listener; the message icon follows the same pattern.
        View view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tv_edit' and method 'click'");
        target.tv_edit = Utils.castView(view, R.id.tv_edit, "field 'tv_edit'", TextView.class);
        viewTvEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.tv_edit_title = Utils.findRequiredViewAsType(source, R.id.tv_edit_title, "field 'tv_edit_title'", TextView.class);
        target.mMenuRedDotView = Utils.findRequiredViewAsType(source, R.id.redDot, "field 'mMenuRedDotView'", RedDotView.class);
        view = Utils.findRequiredView(source, R.id.message, "field 'mMessageView' and method 'click'");
        target.mMessageView = Utils.castView(view, R.id.message, "field 'mMessageView'", ImageView.class);
        viewMessage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.mSearchContentView = Utils.findRequiredViewAsType(source, R.id.search_content, "field 'mSearchContentView'", TextView.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
        // iv_activities and search have no field, only the click binding.
        view = Utils.findRequiredView(source, R.id.iv_activities, "method 'click'");
        viewActivities = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.search, "method 'click'");
        viewSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    /**
     * Subclasses overriding unbind must call super; a second call throws.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mViewPager = null;
        target.recyclerView_menu = null;
        target.mIndicator = null;
        target.container_menu_title = null;
        target.menu_channel = null;
        target.tv_edit = null;
        target.tv_edit_title = null;
        target.mMenuRedDotView = null;
        target.mMessageView = null;
        target.mSearchContentView = null;
        target.mAppBarLayout = null;
        // Listeners are cleared before the views are dropped, so the views stop calling into the
        // fragment.
        viewTvEdit.setOnClickListener(null);
        viewTvEdit = null;
        viewMessage.setOnClickListener(null);
        viewMessage = null;
        viewActivities.setOnClickListener(null);
        viewActivities = null;
        viewSearch.setOnClickListener(null);
        viewSearch = null;
        this.target = null;
    }
}
