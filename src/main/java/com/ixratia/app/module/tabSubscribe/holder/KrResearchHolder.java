/*
 * Row holder for the entry to all research items; it binds no data and sets the kr_research id on
 * the row so the shared click listener can recognise taps on it.
 */
package com.ixratia.app.module.tabSubscribe.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.app.R;
import com.ixratia.app.ui.holder.BaseViewHolder;

/**
 * "全部研究" 入口 (kr_research)
 */
public class KrResearchHolder extends BaseViewHolder<Object> {

    public KrResearchHolder(Context context, ViewGroup parent, View.OnClickListener listener) {
        super(context, R.layout.holder_kr_research, parent, listener);
    }

    @Override
    public void bind(Object data) {
        itemView.setId(R.id.kr_research);
        itemView.setOnClickListener(clickListener);
    }
}
