/*
 * Wires AboutFragment's views for ButterKnife. The constructor assigns the two TextView fields and
 * gives each of nine clickable views a debouncing listener that forwards to target.onClick; unbind
 * reverses all of this. Each clickable view keeps its own field so that unbind can detach its
 * listener later. A binding is released once: a second unbind throws because target has already
 * been cleared.
 */
package com.ixratia.app.module.userBusiness.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.app.R;

public class AboutFragment_ViewBinding<T extends AboutFragment> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind. A null value marks the binding as
   * released.
   */
  protected T target;

  private View protocolView;

  private View clauseView;

  private View reportView;

  private View submitView;

  private View investmentView;

  private View businessView;

  private View marketView;

  private View adView;

  private View partnerView;

  @UiThread
  public AboutFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // One local is reused for each clickable view in turn. Its value is stored in the matching
    // field before the next lookup overwrites it.
    View view;
    target.mReportContentView = Utils.findRequiredViewAsType(source, R.id.report_content, "field 'mReportContentView'", TextView.class);
    target.mVersionView = Utils.findRequiredViewAsType(source, R.id.version, "field 'mVersionView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.protocol, "method 'onClick'");
    protocolView = view;
    // DebouncingOnClickListener ignores a click that follows too closely after the previous one,
    // then calls doClick. target is final so the anonymous class can capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clause, "method 'onClick'");
    clauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.c_report, "method 'onClick'");
    reportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.c_submit, "method 'onClick'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.c_investment, "method 'onClick'");
    investmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.c_business, "method 'onClick'");
    businessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.c_market, "method 'onClick'");
    marketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.c_ad, "method 'onClick'");
    adView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.c_partner, "method 'onClick'");
    partnerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Because of CallSuper, any subclass that overrides unbind must also call this implementation.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind: target is nulled at the end of this method, so a repeat call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mReportContentView = null;
    target.mVersionView = null;

    // Each listener is removed before its reference is dropped, so the views no longer hold
    // listeners that capture the fragment.
    protocolView.setOnClickListener(null);
    protocolView = null;
    clauseView.setOnClickListener(null);
    clauseView = null;
    reportView.setOnClickListener(null);
    reportView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    investmentView.setOnClickListener(null);
    investmentView = null;
    businessView.setOnClickListener(null);
    businessView = null;
    marketView.setOnClickListener(null);
    marketView = null;
    adView.setOnClickListener(null);
    adView = null;
    partnerView.setOnClickListener(null);
    partnerView = null;

    // Cleared last, so the guard above only trips after a complete unbind.
    this.target = null;
  }
}
