/*
 * Connects ImageShowActivity to its layout. It fills tv_title and routes taps on the download and
 * back views to the activity's onClick, through debouncing listeners that drop rapid repeat taps.
 * Each lookup is required and fails with an error naming the field or method if the view is
 * missing. unbind clears the title field and detaches both listeners, which drops their references
 * to the activity.
 */
package com.ixratia.app.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.app.R;
import com.ixratia.app.ui.base.BaseActivity_ViewBinding;

public class ImageShowActivity_ViewBinding<T extends ImageShowActivity> extends BaseActivity_ViewBinding<T> {
  private View downloadView;

  private View backView;

  @UiThread
  public ImageShowActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_download, "method 'onClick'");
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // Read before super.unbind() so the clearing below does not depend on what the base unbind
    // leaves in this.target.
    T target = this.target;
    super.unbind();

    target.tv_title = null;

    downloadView.setOnClickListener(null);
    downloadView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
