/*
 * Attaches the six view fields of a LoadMoreHolder to their views in the footer layout and clears
 * them on unbind. The text, its container, the progress bar and the root are looked up with a type
 * check. The two line views are taken as plain View, so only their presence is checked.
 */
package com.ixratia.app.ui.holder;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.app.R;

public class LoadMoreHolder_ViewBinding<T extends LoadMoreHolder> implements Unbinder {
    protected T target;

    @UiThread
    public LoadMoreHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.load_more_text = Utils.findRequiredViewAsType(source, R.id.load_more_text, "field 'load_more_text'", TextView.class);
        target.load_more_text_rl = Utils.findRequiredViewAsType(source, R.id.load_more_text_rl, "field 'load_more_text_rl'", RelativeLayout.class);
        target.load_more_pb = Utils.findRequiredViewAsType(source, R.id.load_more_pb, "field 'load_more_pb'", ProgressBar.class);
        // mRootView reads the footerView id, and this is the view that getRootView returns.
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.footerView, "field 'mRootView'", RelativeLayout.class);
        target.line1 = Utils.findRequiredView(source, R.id.img_loadmore_line1, "field 'line1'");
        target.line2 = Utils.findRequiredView(source, R.id.img_loadmore_line2, "field 'line2'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Throws on a second unbind because target is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.load_more_text = null;
        target.load_more_text_rl = null;
        target.load_more_pb = null;
        target.mRootView = null;
        target.line1 = null;
        target.line2 = null;

        this.target = null;
    }
}
