/*
 * Section title with an optional "more" link. It reuses the parent's title and foreshow binding
 * with its own layout, and tags the more view with the title text. The more view keeps its layout
 * state until bindMore makes it visible and clickable.
 */
package com.ixratia.app.module.tabSubscribe.subscribeAll;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.app.R;
import com.ixratia.app.module.tabSubscribe.holder.SubscribeNoMoreTitleHolder;

/**
 * 订阅页的分组标题, 上方有分隔线, 右边可有 "更多" (subscribe_title_more, tag 为标题)
 */
public class SubscribeTitleHolder extends SubscribeNoMoreTitleHolder {
    private final View tv_more;

    public SubscribeTitleHolder(Context context, ViewGroup parent, View.OnClickListener listener) {
        super(context, R.layout.holder_subscribe_title, parent, listener);
        tv_more = itemView.findViewById(R.id.subscribe_title_more);
    }

    /** 显示 "更多" (SubscribeHomeAdapter 每次 bind 之前调用) */
    public void bindMore() {
        tv_more.setVisibility(View.VISIBLE);
        tv_more.setOnClickListener(clickListener);
    }

    @Override
    public void bind(Pair<String, String> data) {
        super.bind(data);
        // The title text becomes the tag, so the click listener can tell which section's "more"
        // was tapped.
        tv_more.setTag(data.first);
    }
}
