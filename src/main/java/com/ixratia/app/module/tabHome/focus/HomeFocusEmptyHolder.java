/*
 * Empty-state row of the focus list. bind shows the given text and gives the same click listener
 * to both focus containers and to tv_go_to_look, whose ids HomeFocusFragment.onClick dispatches
 * on.
 */
package com.ixratia.app.module.tabHome.focus;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.app.R;
import com.ixratia.app.ui.holder.BaseViewHolder;

public class HomeFocusEmptyHolder extends BaseViewHolder<String> {

    @BindView(R.id.container_focus_me) View container_focus_me;
    @BindView(R.id.container_focus_more) View container_focus_more;
    @BindView(R.id.empty_text) TextView empty_text;
    @BindView(R.id.tv_go_to_look) View tv_go_to_look;

    public HomeFocusEmptyHolder(Context context, ViewGroup parent, View.OnClickListener clickListener) {
        // Inflates holder_focus_home_empty and, unlike the other focus holders here, passes an
        // extra false to BaseViewHolder.
        super(context, R.layout.holder_focus_home_empty, parent, clickListener, false);
    }

    @Override
    public void bind(String data) {
        empty_text.setText(data);
        container_focus_me.setOnClickListener(clickListener);
        container_focus_more.setOnClickListener(clickListener);
        tv_go_to_look.setOnClickListener(clickListener);
    }

}
