/*
 * Fills the image, the two text lines, the title and the container fields of PolyNewsViewHolder
 * from the given root by id, and clears them in unbind.
 */
package com.ixratia.app.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.app.R;

public class PolyNewsViewHolder_ViewBinding<T extends PolyNewsViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public PolyNewsViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each required lookup throws if the id is not in the layout or has another view class;
        // the quoted string names the field in that message.
        target.searchImg = Utils.findRequiredViewAsType(source, R.id.search_img, "field 'searchImg'", ImageView.class);
        target.searchTime = Utils.findRequiredViewAsType(source, R.id.search_time, "field 'searchTime'", TextView.class);
        target.search_right_text = Utils.findRequiredViewAsType(source, R.id.search_right_text, "field 'search_right_text'", TextView.class);
        target.searchTitle = Utils.findRequiredViewAsType(source, R.id.search_title, "field 'searchTitle'", TextView.class);
        target.articleItem = Utils.findRequiredViewAsType(source, R.id.article_item, "field 'articleItem'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target doubles as the bound flag: it is null after the first unbind, so a second call
        // throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.searchImg = null;
        target.searchTime = null;
        target.search_right_text = null;
        target.searchTitle = null;
        target.articleItem = null;

        this.target = null;
    }
}
