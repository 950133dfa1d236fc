/*
 * Row holder that inflates the holder_date layout and, on each bind, shows the given string as the
 * text of its one bound TextView.
 */
package com.ixratia.app.module.tabHome.newsLatest;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.app.R;
import com.ixratia.app.ui.holder.BaseViewHolder;

public class DateViewHolder extends BaseViewHolder<String> {
    @BindView(R.id.textView)
    TextView textView;

    public DateViewHolder(Context context, ViewGroup viewGroup) {
        super(context, R.layout.holder_date, viewGroup);
    }

    @Override
    public void bind(String data) {
        textView.setText(data);
    }
}
