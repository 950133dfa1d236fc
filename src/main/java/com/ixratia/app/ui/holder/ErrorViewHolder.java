/*
 * Shows an error message in a row, falling back to a fixed text when none is given, and lets the
 * caller make the whole row act as a retry button.
 */
package com.ixratia.app.ui.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.app.R;

public class ErrorViewHolder extends BaseViewHolder<String> {

    @BindView(R.id.error_text)
    TextView textView;

    public ErrorViewHolder(Context context, ViewGroup parent) {
        super(context, R.layout.layout_error, parent);
    }

    @Override
    public void bind(String data) {
        textView.setText(TextUtils.isEmpty(data) ? "点击屏幕，重新加载" : data);
    }

    /**
     * A null listener is ignored, so any earlier listener stays in place instead of being cleared.
     */
    public void setRetryListener(View.OnClickListener listener) {
        if (listener != null) {
            itemView.setOnClickListener(listener);
        }
    }
}
