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
    private boolean showMore;

    public SubscribeTitleHolder(Context context, ViewGroup parent, View.OnClickListener listener) {
        super(context, R.layout.holder_subscribe_title, parent, listener);
        tv_more = itemView.findViewById(R.id.subscribe_title_more);
    }

    /** 下一次 bind 显示 "更多" */
    public void bindMore() {
        showMore = true;
    }

    @Override
    public void bind(Pair<String, String> data) {
        super.bind(data);
        tv_more.setVisibility(showMore ? View.VISIBLE : View.GONE);
        tv_more.setTag(data.first);
        tv_more.setOnClickListener(showMore ? clickListener : null);
        showMore = false;
    }
}
