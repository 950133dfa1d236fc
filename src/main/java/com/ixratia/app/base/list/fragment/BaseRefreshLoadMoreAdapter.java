/*
 * Drives a RecyclerView in two modes chosen by pageState. One mode is a single full-page row
 * (loading, empty or error) that carries pageMessage. The other is the subclass's data rows, plus
 * a footer row once there are more than 10 items. The footer is one FooterHolder: its bind stores
 * footerState, which the hosting list reads before loading more, and its click reaches the footer
 * error listener only in the ERROR state. setList, addList and showPageState each set the mode and
 * call notifyDataSetChanged.
 */
package com.ixratia.app.base.list.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixratia.app.R;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.ui.holder.EmptyViewHolder;
import com.ixratia.app.ui.holder.ErrorViewHolder;
import com.ixratia.app.ui.holder.LoadMoreHolder;
import com.ixratia.app.ui.holder.LoadingViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表 adapter: 条目由子类的 {@link #onCreateDataViewHolder} 创建; 超过 10 条时末尾是加载更多的 footer;
 * 整页状态 (加载中、空、出错) 时只有一行, 分别是 {@link LoadingViewHolder}, {@link EmptyViewHolder}, {@link ErrorViewHolder}
 */
public abstract class BaseRefreshLoadMoreAdapter<E> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * These are negative so they never equal 0, the view type that getDataItemViewType gives data
     * rows.
     */
    public static final int TYPE_FOOTER = -1;
    public static final int TYPE_EMPTY = -2;
    public static final int TYPE_ERROR = -3;
    public static final int TYPE_LOADING = -4;

    protected Context context;
    protected List<E> list;
    /** 0 为显示条目, 否则为整页状态的 TYPE_LOADING / TYPE_EMPTY / TYPE_ERROR */
    private int pageState;
    private String pageMessage;
    private int footerState = BaseListContract.HAS_MORE;
    private FooterHolder footerHolder;
    private View.OnClickListener errorRetryListener;
    private View.OnClickListener footerErrorClickListener;

    public BaseRefreshLoadMoreAdapter(Context context) {
        this(context, false);
    }

    /** @param canInitRequest 创建后马上请求数据: 先显示加载中 */
    public BaseRefreshLoadMoreAdapter(Context context, boolean canInitRequest) {
        this.context = context;
        // Starting in TYPE_LOADING shows one loading row until setList or addList arrives.
        pageState = canInitRequest ? TYPE_LOADING : 0;
    }

    protected abstract BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType);

    /** 条目数, 含 footer */
    protected int getDataCount() {
        // Example: 10 items give 10 rows and no footer; 11 items give 12 rows, the last being the
        // footer.
        return list == null ? 0 : list.size() > 10 ? list.size() + 1 : list.size();
    }

    protected int getDataItemViewType(int position) {
        // The footer sits right after the last item, at index list.size().
        return position == list.size() ? TYPE_FOOTER : 0;
    }

    public void bindData(BaseViewHolder holder, E item, int position) {
        holder.bind(item);
    }

    /** footer 创建时调用, 子类可改它的样式 */
    protected void initFooterView(FrameLayout footerView) {
    }

    @Override
    public int getItemCount() {
        // Any page state shows exactly one row, whatever the list holds.
        return pageState != 0 ? 1 : getDataCount();
    }

    @Override
    public int getItemViewType(int position) {
        return pageState != 0 ? pageState : getDataItemViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_FOOTER:
                // Each newly created footer replaces the cached one, so getFooterHolder returns
                // the holder RecyclerView shows.
                footerHolder = null;
                return getFooterHolder();
            case TYPE_EMPTY:
                return new EmptyViewHolder(context, parent);
            case TYPE_ERROR:
                ErrorViewHolder errorHolder = new ErrorViewHolder(context, parent);
                errorHolder.setRetryListener(errorRetryListener);
                return errorHolder;
            case TYPE_LOADING:
                return new LoadingViewHolder(context, parent);
            default:
                return onCreateDataViewHolder(parent, viewType);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The footer is checked first because its position has no list item.
        if (holder instanceof BaseRefreshLoadMoreAdapter.FooterHolder) {
            holder.bind(footerState);
        } else if (pageState != 0) {
            holder.bind(pageMessage);
        } else {
            // In data mode, position indexes the list directly, since the only extra row is the
            // footer and it comes last.
            bindData(holder, list.get(position), position);
        }
    }

    public List<E> getList() {
        return list;
    }

    public void setList(List<E> list) {
        // Copies the rows, so later addList or remove calls leave the caller's list untouched;
        // null becomes an empty list.
        this.list = list == null ? new ArrayList<>() : new ArrayList<>(list);
        pageState = 0;
        notifyDataSetChanged();
    }

    public void addList(List<E> more) {
        if (list == null) {
            list = new ArrayList<>();
        }
        list.addAll(more);
        // Adding rows always leaves the page state, even when more is empty.
        pageState = 0;
        notifyDataSetChanged();
    }

    public void remove(int position) {
        if (list != null && position >= 0 && position < list.size()) {
            list.remove(position);
            notifyItemRemoved(position);
            // Example: 11 items (12 rows with the footer) minus one leaves 10, so the footer, now
            // at index 10, is removed too.
            if (list.size() == 10) notifyItemRemoved(10); // 不再超过 10 条, footer 也没了
        }
    }

    /** 整页显示加载中 / 空 / 出错 (TYPE_LOADING, TYPE_EMPTY, TYPE_ERROR), 0 恢复显示条目 */
    public void showPageState(int pageState, String message) {
        // Passing 0 returns to the data rows; message is bound to the page row and may be null.
        this.pageState = pageState;
        this.pageMessage = message;
        notifyDataSetChanged();
    }

    public int getFooterState() {
        return footerState;
    }

    public FooterHolder getFooterHolder() {
        // Created lazily, so the host can update the footer before RecyclerView has asked for one.
        if (footerHolder == null) {
            footerHolder = new FooterHolder();
            initFooterView((FrameLayout) footerHolder.itemView);
        }
        return footerHolder;
    }

    /** 出错页的点击 */
    public void setErrorRetryListener(View.OnClickListener listener) {
        errorRetryListener = listener;
    }

    /** 底部 "加载失败" 的点击 */
    public void setOnFooterErrorClickListener(View.OnClickListener listener) {
        footerErrorClickListener = listener;
    }

    /**
     * 列表底部: 还有更多时转圈, 没有更多时显示 {@link LoadMoreHolder#END_TIP}, 失败时点击重试.
     * bind 的参数是 {@link BaseListContract#HAS_MORE} / NO_MORE / ERROR
     */
    public class FooterHolder extends BaseViewHolder<Integer> {

        private final LoadMoreHolder loadMoreHolder = new LoadMoreHolder(BaseRefreshLoadMoreAdapter.this.context);

        FooterHolder() {
            super(new FrameLayout(BaseRefreshLoadMoreAdapter.this.context));
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            ((FrameLayout) itemView).addView(loadMoreHolder.itemView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            itemView.setOnClickListener(v -> {
                // Clicks do nothing unless the last bound state is ERROR.
                if (footerState == BaseListContract.ERROR && footerErrorClickListener != null) {
                    footerErrorClickListener.onClick(v);
                }
            });
        }

        @Override
        public void bind(Integer state) {
            // Saved in the adapter so onBindViewHolder rebinds the same state and getFooterState
            // reports it; NO_MORE shows the end tip, ERROR the retry text, and HAS_MORE passes
            // null.
            footerState = state;
            loadMoreHolder.bind(state == BaseListContract.NO_MORE ? LoadMoreHolder.END_TIP
                    : state == BaseListContract.ERROR
                    ? BaseRefreshLoadMoreAdapter.this.context.getString(R.string.list_load_more_error) : null);
        }

        public void showLoading() {
            bind(BaseListContract.HAS_MORE);
        }

        public void setLineColor(int color) {
            loadMoreHolder.setLineColor(color);
        }
    }
}
