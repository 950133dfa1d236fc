/*
 * Maps a list of CommonItem entries to comment rows. Each item's type field picks one of five
 * holder kinds, and the item's object payload is handed to that holder's bind. The click and
 * long-click listeners passed in are stored once and shared by every comment, reply and total
 * holder created here, so the hosting screen receives all row interactions.
 */
package com.ixratia.app.module.comment;

import android.content.Context;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;

import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.entity.base.CommonItem;
import com.ixratia.app.ui.holder.BaseViewHolder;

public class CommentAdapter2 extends BaseRefreshLoadMoreAdapter<CommonItem> {

    /**
     * View-type ids read from CommonItem.type. They must match the values the list producer
     * writes, because getDataItemViewType returns that field unchanged.
     */
    protected static final int TYPE_TITLE = 0;
    protected static final int TYPE_COMMENT = 1;
    protected static final int TYPE_CHILD = 2;
    protected static final int TYPE_TOTAL = 3;
    protected static final int TYPE_DIVIDER = 4;
    protected static final int TYPE_FOOTER = 5;

    protected final OnClickListener clickListener;
    protected final OnLongClickListener longClickListener;

    CommentAdapter2(Context context, OnClickListener clickListener, OnLongClickListener longClickListener) {
        super(context);
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    /**
     * canInitRequest is forwarded to the base adapter unchanged; both listeners are kept for the
     * holders built later.
     */
    public CommentAdapter2(Context context, boolean canInitRequest, OnClickListener clickListener,
                           OnLongClickListener longClickListener) {
        super(context, canInitRequest);
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    @Override
    protected int getDataItemViewType(int position) {
        // the position right after a list of more than 10 items is the load-more footer
        if (list != null && list.size() > 10 && position == list.size()) {
            return BaseRefreshLoadMoreAdapter.TYPE_FOOTER;
        }
        // Any other position returns the item's own type. For example, an item whose type is 2
        // yields TYPE_CHILD and is rendered by a CommentChildHolder.
        return list.get(position).type;
    }

    @Override
    protected BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            case TYPE_TITLE:
                holder = new CommentTitleHolder(context, parent);
                break;
            case TYPE_COMMENT:
                holder = new CommentHolder(context, parent, clickListener, longClickListener);
                break;
            case TYPE_CHILD:
                holder = new CommentChildHolder(context, parent, clickListener, longClickListener);
                break;
            case TYPE_TOTAL:
                holder = new CommentTotalHolder(context, parent, clickListener);
                break;
            case TYPE_DIVIDER:
            // The divider type and any unlisted view type share the divider holder, so an
            // unexpected type value still produces a row.
            default:
                holder = new CommentDividerHolder(context, parent);
                break;
        }
        return holder;
    }

    @Override
    public void bindData(BaseViewHolder holder, CommonItem item, int position) {
        // Only the payload is bound and the position is not passed, so holders created here always
        // go through their one-argument bind.
        holder.bind(item.object);
    }
}
