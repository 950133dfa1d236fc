/*
 * Connects the fragment's list, empty-state text and empty-state layout fields to views found
 * under source, and nulls them again in unbind. The constructor runs on the UI thread with the
 * inflated view. unbind can succeed only once, because it drops the target reference.
 */
package com.ixratia.app.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.app.R;

public class AudioDownloadedFragment_ViewBinding<T extends AudioDownloadedFragment> implements Unbinder {

    protected T target;

    @UiThread
    public AudioDownloadedFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing from source. For the typed lookups it
        // also throws if the view has another class.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
        target.mEmptyLayout = Utils.findRequiredView(source, R.id.layout_empty, "field 'mEmptyLayout'");
    }

    @CallSuper
    @Override
    public void unbind() {
        AudioDownloadedFragment target = this.target;
        // A second unbind finds target already null and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;
        target.mEmptyText = null;
        target.mEmptyLayout = null;

        this.target = null;
    }
}
