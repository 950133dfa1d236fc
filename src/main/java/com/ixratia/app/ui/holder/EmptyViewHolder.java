/*
 * Shows an empty-state message, with an icon drawn above it when the text carries a number after a
 * '#'.
 */
package com.ixratia.app.ui.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.app.R;
import com.ixratia.app.utils.ResourceUtils;
import com.baiiu.log.Logger;

public class EmptyViewHolder extends BaseViewHolder<String> {

    @BindView(R.id.empty_text)
    TextView textView;

    public EmptyViewHolder(Context context, ViewGroup parent) {
        super(context, R.layout.layout_empty, parent);
    }

    @Override
    public void bind(String data) {
        // Null or empty text, and text without '#', is set as is.
        if (!TextUtils.isEmpty(data) && data.contains("#")) {
            setTextWithIcon(data);
        } else {
            textView.setText(data);
        }
    }

    private void setTextWithIcon(String data) {
        // Only the first two pieces are used; for example "No items#42" gives the text "No items"
        // and 42 as the drawable resource id.
        String[] strings = data.split("#");
        String text = strings[0];
        String iconName = strings[1];
        // -1 marks no icon; a non-numeric suffix is logged and leaves it at -1, so only the text
        // is shown.
        int id = -1;
        try {
            id = Integer.parseInt(iconName);
        } catch (NumberFormatException e) {
            Logger.e(EmptyViewHolder.class.getName(), e);
        }
        textView.setText(text);
        if (id != -1) {
            // Puts the drawable on the top side, with 8dp between it and the text.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, id, 0, 0);
            textView.setCompoundDrawablePadding(ResourceUtils.dp(8));
        }
    }
}
