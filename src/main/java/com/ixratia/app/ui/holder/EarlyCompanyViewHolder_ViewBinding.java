/*
 * Attaches the six view fields of an EarlyCompanyViewHolder to the views with the given ids inside
 * a row, and clears them again on unbind. Some field names differ from their ids, for example
 * iv_cover reads iv_company_cover and tv_title reads tv_company_name, so renaming an id in the
 * layout must be matched here.
 */
package com.ixratia.app.ui.holder;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.app.R;

public class EarlyCompanyViewHolder_ViewBinding<T extends EarlyCompanyViewHolder> implements Unbinder {
    /**
     * Null after unbind, so a second unbind call throws.
     */
    protected T target;

    @UiThread
    public EarlyCompanyViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Every lookup is required and type-checked, so a layout lacking one of these ids fails
        // when binding runs rather than later during display.
        target.layout_article = Utils.findRequiredViewAsType(source, R.id.article_item, "field 'layout_article'", RelativeLayout.class);
        target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_company_cover, "field 'iv_cover'", ImageView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tv_title'", TextView.class);
        target.mPhase = Utils.findRequiredViewAsType(source, R.id.tv_phase, "field 'mPhase'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against clearing the bindings twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.layout_article = null;
        target.iv_cover = null;
        target.tv_time = null;
        target.tv_tag = null;
        target.tv_title = null;
        target.mPhase = null;

        this.target = null;
    }
}
