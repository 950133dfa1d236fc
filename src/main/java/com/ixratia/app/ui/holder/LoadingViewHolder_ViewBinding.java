/*
 * Links the progress field of a LoadingViewHolder to the view with id progress, failing if it is
 * missing or not a ProgressBar, and clears it on unbind.
 */
package com.ixratia.app.ui.holder;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.app.R;

public class LoadingViewHolder_ViewBinding<T extends LoadingViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public LoadingViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progress = null;

    this.target = null;
  }
}
