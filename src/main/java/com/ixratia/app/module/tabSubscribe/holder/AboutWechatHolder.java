/*
 * Row holder for the prompt to follow the WeChat account; it binds no data and only sets the
 * about_wechat id on the row, so the shared click listener can tell which row was tapped.
 */
package com.ixratia.app.module.tabSubscribe.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.app.R;
import com.ixratia.app.ui.holder.BaseViewHolder;

/**
 * 关注微信公众号的提示 (about_wechat, 点击复制公众号名)
 */
public class AboutWechatHolder extends BaseViewHolder<Object> {

    public AboutWechatHolder(Context context, ViewGroup parent, View.OnClickListener listener) {
        super(context, R.layout.holder_about_wechat, parent, listener);
    }

    @Override
    public void bind(Object data) {
        itemView.setId(R.id.about_wechat);
        itemView.setOnClickListener(clickListener);
    }
}
