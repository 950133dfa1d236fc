/*
 * Holds the fragment for view binding; unbind clears it and may run only once.
 */
package com.ixratia.app.base.list.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

/** BaseListFragment 自己找 R.id.ptr 与 R.id.recyclerView, 这里只为子类的绑定打底 */
public class BaseListFragment_ViewBinding<T extends BaseListFragment> implements Unbinder {
    protected T target;

    @UiThread
    public BaseListFragment_ViewBinding(T target, View source) {
        this.target = target;
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, because the target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
    }
}
