/*
 * Connects each of NewsUpdateHolder's view fields to the view with the matching id in the row's
 * inflated layout, and clears them all again on unbind. The binding holds the holder until unbind
 * runs.
 */
package com.ixratia.app.module.tabHome.newsLatest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.app.R;
import com.ixratia.app.ui.widget.FlowLayout;

public class NewsUpdateHolder_ViewBinding<T extends NewsUpdateHolder> implements Unbinder {
    protected T target;

    @UiThread
    public NewsUpdateHolder_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup throws, naming the field, when the id is missing from the layout or the view
        // has another type. A layout change therefore fails here instead of showing up later as a
        // null field in bind.
        target.item_news_up_time = Utils.findRequiredViewAsType(source, R.id.item_news_up_time, "field 'item_news_up_time'", TextView.class);
        target.item_news_up_title = Utils.findRequiredViewAsType(source, R.id.item_news_up_title, "field 'item_news_up_title'", TextView.class);
        target.item_news_up_content = Utils.findRequiredViewAsType(source, R.id.item_news_up_content, "field 'item_news_up_content'", TextView.class);
        target.item_news_up_tags_fl = Utils.findRequiredViewAsType(source, R.id.item_news_up_tags_fl, "field 'item_news_up_tags_fl'", FlowLayout.class);
        target.item_news_up_brief_ll = Utils.findRequiredViewAsType(source, R.id.item_news_up_brief_ll, "field 'item_news_up_brief_ll'", ViewGroup.class);
        target.item_news_up_img = Utils.findRequiredViewAsType(source, R.id.item_news_up_img, "field 'item_news_up_img'", ImageView.class);
        target.item_news_up_brief = Utils.findRequiredViewAsType(source, R.id.item_news_up_brief, "field 'item_news_up_brief'", TextView.class);
        target.item_news_up_big_img = Utils.findRequiredViewAsType(source, R.id.item_news_up_big_img, "field 'item_news_up_big_img'", ImageView.class);
        target.item_news_up_open = Utils.findRequiredViewAsType(source, R.id.item_news_up_open, "field 'item_news_up_open'", CheckBox.class);
        target.item_news_up_share = Utils.findRequiredViewAsType(source, R.id.item_news_up_share, "field 'item_news_up_share'", TextView.class);
        target.tv_comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call throws, so each binding can be cleared only once; CallSuper marks that
        // subclasses which override this must call it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.item_news_up_time = null;
        target.item_news_up_title = null;
        target.item_news_up_content = null;
        target.item_news_up_tags_fl = null;
        target.item_news_up_brief_ll = null;
        target.item_news_up_img = null;
        target.item_news_up_brief = null;
        target.item_news_up_big_img = null;
        target.item_news_up_open = null;
        target.item_news_up_share = null;
        target.tv_comment = null;

        // Clearing the target last is what makes the check above fail on a repeat call.
        this.target = null;
    }
}
