/*
 * Puts placeholder rows in front of a subclass's data rows. While getDataCount is zero it shows a
 * single loading row or a single empty row with a message; the loading row shows only if need was
 * true and lasts until setEmpty is first called. Once there is data, count, view types and binding
 * go to the subclass. Subclasses that want a footer include it in their data count and return
 * TYPE_FOOTER for it, and the footer's text follows noMoreData. View types are negative so they
 * stay apart from subclass types.
 */
package com.ixratia.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.ui.holder.EmptyViewHolder;
import com.ixratia.app.ui.holder.LoadMoreHolder;
import com.ixratia.app.ui.holder.LoadingViewHolder;

/**
 * 列表 Adapter: 没有数据时显示加载中 (首次) 或空页面, 数据行之后类型为 -5 的一行是加载更多/到底了
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_LOADING = -2;
    private static final int TYPE_EMPTY = -3;
    protected static final int TYPE_FOOTER = -5;

    protected Context context;
    protected boolean noMoreData;
    private boolean loading;
    private boolean empty;
    private String emptyMessage;

    /** @param need 数据到来之前是否显示加载中 */
    public BaseListAdapter(Context context, boolean need) {
        this.context = context;
        this.loading = need;
    }

    protected abstract int getDataCount();

    protected abstract int getDataItemViewType(int position);

    protected abstract BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindDataViewHolder(BaseViewHolder holder, int position);

    public abstract void reset();

    /** 没有更多时 footer 显示到底了 */
    public void setNoMore(boolean noMore) {
        noMoreData = noMore;
        notifyDataSetChanged();
    }

    public boolean isNoMore() {
        return noMoreData;
    }

    protected void setEmpty(boolean empty, String message) {
        // Does not notify the RecyclerView itself; callers follow it with a notify call.
        this.loading = false;
        this.empty = empty;
        this.emptyMessage = message;
    }

    @Override
    public int getItemCount() {
        int count = getDataCount();
        // With no data rows there is one row if loading or empty is set, else none. With need=true
        // and no data the count is 1 (loading). After setEmpty(true, msg) it is still 1 (empty).
        // After setEmpty(false, ...) with no data it is 0.
        return count > 0 ? count : loading || empty ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (getDataCount() > 0) return getDataItemViewType(position);
        // Only reached with the single placeholder row. Loading wins over empty, and setEmpty
        // always clears loading.
        return loading ? TYPE_LOADING : TYPE_EMPTY;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_LOADING:
                return new LoadingViewHolder(context, parent);
            case TYPE_EMPTY:
                return new EmptyViewHolder(context, parent);
            case TYPE_FOOTER:
                return new LoadMoreHolder(context, parent);
            default:
                return onCreateDataViewHolder(parent, viewType);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof EmptyViewHolder) {
            holder.bind(emptyMessage);
        } else if (holder instanceof LoadMoreHolder) {
            // A null argument leaves the footer in its loading-more state; END_TIP is passed once
            // there is no more data.
            holder.bind(noMoreData ? LoadMoreHolder.END_TIP : null);
        } else if (!(holder instanceof LoadingViewHolder)) {
            onBindDataViewHolder(holder, position);
        }
    }
}
