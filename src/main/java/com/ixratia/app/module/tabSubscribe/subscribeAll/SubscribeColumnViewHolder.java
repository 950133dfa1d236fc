/*
 * Binds one paid course row: cover, name, brief intro, and a subscribed marker shown only when
 * isSubscribe is set. The row gets the subscribe_column id and is tagged with its Goods;
 * SubscribeAllFragment.onClick checks exactly these two before opening the detail.
 */
package com.ixratia.app.module.tabSubscribe.subscribeAll;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.entity.Goods;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.utils.ImageLoader;

/**
 * 付费课程: 封面、名字、简介, 已订阅的标出 (subscribe_column, tag 为 Goods)
 */
public class SubscribeColumnViewHolder extends BaseViewHolder<Goods> {
    private final ImageView imageView;
    private final TextView tv_title;
    private final TextView tv_description;
    private final TextView tv_subscribed;

    public SubscribeColumnViewHolder(Context context, ViewGroup parent, View.OnClickListener listener) {
        super(context, R.layout.holder_subscribe_column, parent, listener);
        imageView = (ImageView) itemView.findViewById(R.id.imageView);
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        tv_description = (TextView) itemView.findViewById(R.id.tv_description);
        tv_subscribed = (TextView) itemView.findViewById(R.id.tv_subscribed);
    }

    @Override
    public void bind(Goods data) {
        itemView.setId(R.id.subscribe_column);
        itemView.setTag(data);
        itemView.setOnClickListener(clickListener);
        ImageLoader.instance().disCropRound(context, data.getListCover(), imageView, false);
        tv_title.setText(data.getName());
        tv_description.setText(data.getBriefIntro());
        // Set on every bind in both directions, so a recycled row does not keep the marker from a
        // previous course.
        tv_subscribed.setVisibility(data.isSubscribe ? View.VISIBLE : View.GONE);
    }
}
