/*
 * Shows one history keyword as a clickable row.
 */
package com.ixratia.app.ui.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.app.R;
import com.ixratia.app.entity.HisWords;

public class HisViewHolder extends BaseViewHolder<HisWords> {

    @BindView(R.id.his_word_text)
    TextView hisWordText;

    public HisViewHolder(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        // Passes integral as true, so the listener is set on the whole row.
        super(context, R.layout.view_his_word, parent, onClickListener, true);
    }

    @Override public void bind(HisWords data) {
        if (data == null) return;
        // The row carries the HisWords item as its tag so the listener can read which keyword was
        // tapped; null data leaves the row unchanged.
        itemView.setTag(data);
        hisWordText.setText(data.keyword);
    }
}
