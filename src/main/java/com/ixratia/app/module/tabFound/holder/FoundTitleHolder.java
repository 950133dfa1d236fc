/*
 * Section header holder: bind writes the title and puts the same string as tag on the more view,
 * whose clicks go to the shared listener so it can tell which section's more was tapped.
 */
package com.ixratia.app.module.tabFound.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.app.R;
import com.ixratia.app.ui.holder.BaseViewHolder;

public class FoundTitleHolder extends BaseViewHolder<String> {
    @BindView(R.id.tv_title) TextView tv_title;
    @BindView(R.id.tv_more) View tv_more;

    public FoundTitleHolder(Context context, ViewGroup parent, View.OnClickListener listener) {
        super(context, R.layout.holder_title_found, parent, listener, false);
    }

    /**
     * @param data 标题
     */
    @Override
    public void bind(String data) {
        tv_title.setText(data);
        tv_more.setTag(data);
        tv_more.setOnClickListener(clickListener);
    }
}
