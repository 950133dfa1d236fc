/*
 * Section title holder for the subscribe page: it binds a (title, foreshow) pair and hides the
 * foreshow line when that text is empty. The protected constructor takes a layout id, so
 * subclasses such as SubscribeTitleHolder can reuse this binding with their own layout. That
 * layout must contain tv_title and tv_foreshow.
 */
package com.ixratia.app.module.tabSubscribe.holder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.ui.holder.BaseViewHolder;

/**
 * 订阅页的分组标题 (标题 + 预告), 没有 "更多"
 */
public class SubscribeNoMoreTitleHolder extends BaseViewHolder<Pair<String, String>> {
    protected final TextView tv_title;
    protected final TextView tv_foreshow;

    public SubscribeNoMoreTitleHolder(Context context, ViewGroup parent, View.OnClickListener listener) {
        this(context, R.layout.holder_subscribe_title_no_more, parent, listener);
    }

    protected SubscribeNoMoreTitleHolder(Context context, int layoutId, ViewGroup parent, View.OnClickListener listener) {
        super(context, layoutId, parent, listener);
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        tv_foreshow = (TextView) itemView.findViewById(R.id.tv_foreshow);
    }

    /**
     * @param data 标题, 预告 (可为空)
     */
    @Override
    public void bind(Pair<String, String> data) {
        tv_title.setText(data.first);
        tv_foreshow.setText(data.second);
        // TextUtils.isEmpty treats null and "" alike, so a pair whose second value is null or ""
        // hides the foreshow line.
        tv_foreshow.setVisibility(TextUtils.isEmpty(data.second) ? View.GONE : View.VISIBLE);
    }
}
