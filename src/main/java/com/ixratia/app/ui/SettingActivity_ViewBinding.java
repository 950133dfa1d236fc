/*
 * Binds SettingActivity's layout on top of the base activity binding. The cache label, the
 * auto-play switch and the exit text become fields, and the exit, bind, cache, about, share and
 * push views send their clicks to target.onClick through debouncing listeners. Each clickable view
 * is kept in a field so unbind can remove its listener after clearing the target's fields.
 */
package com.ixratia.app.ui;

import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.app.R;
import com.ixratia.app.ui.base.BaseActivity_ViewBinding;

public class SettingActivity_ViewBinding<T extends SettingActivity> extends BaseActivity_ViewBinding<T> {
    private View pushZoneView;
    private View bindZoneView;
    private View cacheZoneView;
    private View aboutZoneView;
    private View shareZoneView;
    private View exitView;

    @UiThread
    public SettingActivity_ViewBinding(T target, View source) {
        // The base binding is set up first with the same target and source.
        super(target, source);

        // The AsType lookups check the view's class as well as its presence; these two views get
        // no click listener.
        target.mCacheSizeView = Utils.findRequiredViewAsType(source, R.id.cache_size, "field 'mCacheSizeView'",
                TextView.class);
        target.mAutoPlaySwitch = Utils.findRequiredViewAsType(source, R.id.switch_auto_play, "field 'mAutoPlaySwitch'",
                SwitchCompat.class);
        // The exit text is both a field and a click target, so it is found once and then cast to
        // TextView for the field.
        View view = Utils.findRequiredView(source, R.id.setting_exit, "field 'mSettingExitView' and method 'onClick'");
        target.mSettingExitView = Utils.castView(view, R.id.setting_exit, "field 'mSettingExitView'", TextView.class);
        exitView = view;
        // Each listener forwards to the same onClick, which tells the views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bind_zone, "method 'onClick'");
        bindZoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cache_zone, "method 'onClick'");
        cacheZoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.about_zone, "method 'onClick'");
        aboutZoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_zone, "method 'onClick'");
        shareZoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.push_zone, "method 'onClick'");
        pushZoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Kept in a local before super.unbind so the subclass fields can still be cleared on it
        // afterwards.
        T target = this.target;

        super.unbind();

        target.mCacheSizeView = null;
        target.mAutoPlaySwitch = null;
        target.mSettingExitView = null;

        // Clearing the listeners drops the anonymous classes that hold the target, so the views no
        // longer point back to the activity.
        exitView.setOnClickListener(null);
        exitView = null;
        bindZoneView.setOnClickListener(null);
        bindZoneView = null;
        cacheZoneView.setOnClickListener(null);
        cacheZoneView = null;
        aboutZoneView.setOnClickListener(null);
        aboutZoneView = null;
        shareZoneView.setOnClickListener(null);
        shareZoneView = null;
        pushZoneView.setOnClickListener(null);
        pushZoneView = null;
    }
}
