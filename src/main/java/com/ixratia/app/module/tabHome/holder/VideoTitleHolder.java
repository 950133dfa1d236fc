/*
 * View holder for a video section title row: it sets the title text and makes the "more" view
 * clickable with the shared listener, tagging that view with the same title string so the listener
 * can read it from the clicked view.
 */
package com.ixratia.app.module.tabHome.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.app.R;
import com.ixratia.app.ui.holder.BaseViewHolder;

public class VideoTitleHolder extends BaseViewHolder<String> {

    @BindView(R.id.tv_more)
    View tv_more;

    @BindView(R.id.tv_title)
    TextView tv_title;


    public VideoTitleHolder(Context context, ViewGroup parent, View.OnClickListener clickListener) {
        super(context, R.layout.holder_title_video, parent, clickListener, false);
    }

    @Override
    public void bind(String title) {
        tv_title.setText(title);
        tv_more.setTag(title);
        tv_more.setOnClickListener(clickListener);
    }
}
