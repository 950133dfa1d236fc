/*
 * Row holding only a progress bar while a list loads; bind ignores its data, since the layout
 * itself shows the indicator.
 */
package com.ixratia.app.ui.holder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.ixratia.app.R;

public class LoadingViewHolder extends BaseViewHolder<String> {

    @BindView(R.id.progress)
    ProgressBar progress;

    public LoadingViewHolder(Context context, ViewGroup parent) {
        super(context, R.layout.layout_loading, parent);
    }

    @Override
    public void bind(String data) {

    }
}
