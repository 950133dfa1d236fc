/*
 * Looks up the holder's avatar, name and action views in the inflated row and assigns them to its
 * fields. Construction throws if any of the three ids is missing from the layout. unbind clears
 * the fields and throws if it is called twice.
 */
package com.ixratia.app.module.userBusiness.subscribe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.app.R;

public class FocusAlbumHolder_ViewBinding<T extends FocusAlbumHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FocusAlbumHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatarView'", ImageView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameView'", TextView.class);
    target.mActionView = Utils.findRequiredViewAsType(source, R.id.action, "field 'mActionView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is nulled last, so a second call sees null here and throws.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatarView = null;
    target.mNameView = null;
    target.mActionView = null;

    this.target = null;
  }
}
