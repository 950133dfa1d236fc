/*
 * Base holder for a horizontally scrolling row. It inflates a layout holding an ItemRecyclerView,
 * and subclasses feed that view through bindAdapter from their bind. The refresh flag is set from
 * outside through setRefresh and consumed on the next bindAdapter call.
 */
package com.ixratia.app.module.tabSubscribe.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.app.R;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.ui.widget.ItemRecyclerView;

/**
 * 订阅页里横向滑动的一行; 列表刷新后 (setRefresh(true)) 回到最左边
 */
public abstract class SubscribeKrHorizontalHolder<E> extends BaseViewHolder<E> {
    protected final ItemRecyclerView container;
    private boolean refresh;

    public SubscribeKrHorizontalHolder(Context context, ViewGroup parent, View.OnClickListener listener) {
        super(context, R.layout.holder_subscribe_horizontal, parent, listener);
        container = (ItemRecyclerView) itemView.findViewById(R.id.container);
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    /** 绑定新数据: 刷新过就滚回开头 */
    protected void bindAdapter(RecyclerView.Adapter adapter) {
        // Skips setAdapter when this adapter is already attached, which keeps the current scroll
        // position.
        if (container.getAdapter() != adapter) {
            container.setAdapter(adapter);
        }
        // One-shot flag: it is cleared right after scrolling, so later binds keep the user's
        // position.
        if (refresh) {
            container.scrollToPosition(0);
            refresh = false;
        }
    }
}
