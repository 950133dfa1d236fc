/*
 * Connects MainActivity to its layout. Fifteen fields covering the tab bar icons and labels, two
 * text views named with "red" and the audio bar are filled from required views, and five tab
 * containers are wired to the activity's click method. Every lookup is required, so the layout
 * must contain each id or construction fails with an error naming the field or method. unbind
 * reverses both steps, clearing every field and detaching every listener. After that the activity
 * must not use those fields.
 */
package com.ixratia.app.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.app.R;
import com.ixratia.app.player.view.KRAudioBarView;
import com.ixratia.app.ui.base.BaseActivity_ViewBinding;

public class MainActivity_ViewBinding<T extends MainActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * The five tab containers are kept only so unbind can detach their listeners.
   */
  private View homeTabView;

  private View subscribeTabView;

  private View foundTabView;

  private View meTabView;

  private View investTabView;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    super(target, source);

    // Each call finds the view by id and casts it to the given class. The quoted string only
    // labels the error raised if the view is missing or of another type.
    target.iv_main_tab_home = Utils.findRequiredViewAsType(source, R.id.iv_main_tab_home, "field 'iv_main_tab_home'", ImageView.class);
    target.iv_main_tab_home_icon = Utils.findRequiredViewAsType(source, R.id.iv_main_tab_home_icon, "field 'iv_main_tab_home_icon'", ImageView.class);
    target.main_tab_home_text = Utils.findRequiredViewAsType(source, R.id.main_tab_home_text, "field 'main_tab_home_text'", TextView.class);
    target.iv_main_tab_subscribe = Utils.findRequiredViewAsType(source, R.id.iv_main_tab_subscribe, "field 'iv_main_tab_subscribe'", ImageView.class);
    target.main_tab_subscribe_text = Utils.findRequiredViewAsType(source, R.id.main_tab_subscribe_text, "field 'main_tab_subscribe_text'", TextView.class);
    target.tab_subscribe_red = Utils.findRequiredViewAsType(source, R.id.tab_subscribe_red, "field 'tab_subscribe_red'", TextView.class);
    target.iv_main_tab_found = Utils.findRequiredViewAsType(source, R.id.iv_main_tab_found, "field 'iv_main_tab_found'", ImageView.class);
    target.main_tab_found_text = Utils.findRequiredViewAsType(source, R.id.main_tab_found_text, "field 'main_tab_found_text'", TextView.class);
    target.iv_main_tab_invest = Utils.findRequiredViewAsType(source, R.id.iv_main_tab_invest, "field 'iv_main_tab_invest'", ImageView.class);
    target.main_tab_invest_text = Utils.findRequiredViewAsType(source, R.id.main_tab_invest_text, "field 'main_tab_invest_text'", TextView.class);
    target.iv_main_tab_me = Utils.findRequiredViewAsType(source, R.id.iv_main_tab_me, "field 'iv_main_tab_me'", ImageView.class);
    target.main_tab_me_text = Utils.findRequiredViewAsType(source, R.id.main_tab_me_text, "field 'main_tab_me_text'", TextView.class);
    // The field name and the id differ here: tv_msg_red takes the view whose id is
    // tab_message_red.
    target.tv_msg_red = Utils.findRequiredViewAsType(source, R.id.tab_message_red, "field 'tv_msg_red'", TextView.class);
    target.mAudioBarView = Utils.findRequiredViewAsType(source, R.id.audio_bar, "field 'mAudioBarView'", KRAudioBarView.class);
    // Bound as a plain View with no cast, so any view type under this id fits.
    target.layout_main_tab = Utils.findRequiredView(source, R.id.layout_main_tab, "field 'layout_main_tab'");
    View view;
    // All five tabs share one handler. target.click receives the tapped container view, so telling
    // the tabs apart is left to the activity. The debouncing listener drops a tap that follows
    // another too closely.
    view = Utils.findRequiredView(source, R.id.main_tab_home_rl, "method 'click'");
    homeTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_tab_subscribe_rl, "method 'click'");
    subscribeTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_tab_found_rl, "method 'click'");
    foundTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_tab_me_rl, "method 'click'");
    meTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_tab_invest_rl, "method 'click'");
    investTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // Captured before super.unbind so the fields below are cleared on the same activity the
    // constructor filled.
    T target = this.target;
    super.unbind();

    target.iv_main_tab_home = null;
    target.iv_main_tab_home_icon = null;
    target.main_tab_home_text = null;
    target.iv_main_tab_subscribe = null;
    target.main_tab_subscribe_text = null;
    target.tab_subscribe_red = null;
    target.iv_main_tab_found = null;
    target.main_tab_found_text = null;
    target.iv_main_tab_invest = null;
    target.main_tab_invest_text = null;
    target.iv_main_tab_me = null;
    target.main_tab_me_text = null;
    target.tv_msg_red = null;
    target.mAudioBarView = null;
    target.layout_main_tab = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer reference the activity.
    homeTabView.setOnClickListener(null);
    homeTabView = null;
    subscribeTabView.setOnClickListener(null);
    subscribeTabView = null;
    foundTabView.setOnClickListener(null);
    foundTabView = null;
    meTabView.setOnClickListener(null);
    meTabView = null;
    investTabView.setOnClickListener(null);
    investTabView = null;
  }
}
