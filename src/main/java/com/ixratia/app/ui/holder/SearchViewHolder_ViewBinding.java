/*
 * Fills a SearchViewHolder's image, time, row layout and title fields from the item view, and
 * clears them on unbind. Lookups use resource ids. When a view is missing or has another type,
 * they fail at once with the quoted field name.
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

public class SearchViewHolder_ViewBinding<T extends SearchViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public SearchViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.searchImg = Utils.findRequiredViewAsType(source, R.id.search_img, "field 'searchImg'", ImageView.class);
        target.searchTime = Utils.findRequiredViewAsType(source, R.id.search_time, "field 'searchTime'", TextView.class);
        // The row is bound as a RelativeLayout; an article_item of any other class fails here.
        target.articleItem = Utils.findRequiredViewAsType(source, R.id.article_item, "field 'articleItem'", RelativeLayout.class);
        target.searchTitle = Utils.findRequiredViewAsType(source, R.id.search_title, "field 'searchTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, since the first call already dropped the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.searchImg = null;
        target.searchTime = null;
        target.articleItem = null;
        target.searchTitle = null;

        this.target = null;
    }
}
