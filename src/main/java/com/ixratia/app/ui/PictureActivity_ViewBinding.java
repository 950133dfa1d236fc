/*
 * Connects PictureActivity's layout to its code: it fills the two view fields and routes clicks on
 * the backdrop, camera, gallery and cancel views to target.onClick. The clicked views are kept in
 * fields so unbind can detach each listener and clear the target's fields; a second unbind throws
 * IllegalStateException because target is null by then.
 */
package com.ixratia.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.app.R;

public class PictureActivity_ViewBinding<T extends PictureActivity> implements Unbinder {
    protected T target;
    private View chooseLlView;
    private View cameraView;
    private View galleryView;
    private View cancelView;

    @UiThread
    public PictureActivity_ViewBinding(T target, View source) {
        this.target = target;

        // choose_view is only a field; it gets no click listener.
        target.choose_view = Utils.findRequiredView(source, R.id.choose_view, "field 'choose_view'");
        View view;
        // The backdrop is both a field and a click source, so the same view is stored twice.
        view = Utils.findRequiredView(source, R.id.pic_choose_ll, "field 'pic_choose_ll' and method 'onClick'");
        target.pic_choose_ll = view;
        chooseLlView = view;
        // DebouncingOnClickListener drops clicks that follow right after one another, so a double
        // tap does not start two flows.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pic_camera, "method 'onClick'");
        cameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pic_gallery, "method 'onClick'");
        galleryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pic_cancel, "method 'onClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Subclasses overriding unbind must call this so the listeners and fields are released.
     */
    @CallSuper @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.choose_view = null;
        target.pic_choose_ll = null;

        chooseLlView.setOnClickListener(null);
        chooseLlView = null;
        cameraView.setOnClickListener(null);
        cameraView = null;
        galleryView.setOnClickListener(null);
        galleryView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;

        this.target = null;
    }
}
