/*
 * Holder that only inflates the divider layout; bind does nothing, so any data object, null
 * included, may be passed.
 */
package com.ixratia.app.module.tabFound.holder;

import android.content.Context;
import android.view.ViewGroup;

import com.ixratia.app.R;
import com.ixratia.app.ui.holder.BaseViewHolder;

public class DividerHolder extends BaseViewHolder<Object> {

    public DividerHolder(Context context, ViewGroup parent) {
        super(context, R.layout.holder_divider, parent);
    }

    @Override
    public void bind(Object data) {
    }
}
