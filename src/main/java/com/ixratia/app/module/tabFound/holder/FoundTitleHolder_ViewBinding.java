/*
 * Fills the title holder's two fields from its view: tv_title as a TextView and tv_more as a plain
 * View, so the more control may be any view type; unbind nulls both fields and the target.
 */
package com.ixratia.app.module.tabFound.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.app.R;

public class FoundTitleHolder_ViewBinding<T extends FoundTitleHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FoundTitleHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_more = Utils.findRequiredView(source, R.id.tv_more, "field 'tv_more'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.tv_more = null;

    this.target = null;
  }
}
