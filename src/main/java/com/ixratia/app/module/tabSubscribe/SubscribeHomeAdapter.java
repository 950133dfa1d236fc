/*
 * Turns a list of CommonItem rows into RecyclerView holders for the subscribe home page, using
 * each item's type field as its view type. The presenter writes these type codes into the items.
 * onCreateDataViewHolder maps each code to a holder class, and bindData passes the item's object
 * to that holder, with extra setup for the carousel, the horizontal row and title rows. setRefresh
 * arms a one-shot flag that the next horizontal row to bind uses up.
 */
package com.ixratia.app.module.tabSubscribe;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.entity.base.CommonItem;
import com.ixratia.app.module.tabFound.holder.DividerHolder;
import com.ixratia.app.module.tabHome.holder.LoopVpViewHolder;
import com.ixratia.app.module.tabSubscribe.holder.AboutWechatHolder;
import com.ixratia.app.module.tabSubscribe.holder.KrAlreadyHorizontalHolder;
import com.ixratia.app.module.tabSubscribe.holder.KrFreeHolder;
import com.ixratia.app.module.tabSubscribe.holder.KrResearchHolder;
import com.ixratia.app.module.tabSubscribe.holder.SubscribeKrHorizontalHolder;
import com.ixratia.app.module.tabSubscribe.holder.SubscribeNoMoreTitleHolder;
import com.ixratia.app.module.tabSubscribe.subscribeAll.SubscribeColumnViewHolder;
import com.ixratia.app.module.tabSubscribe.subscribeAll.SubscribeTitleHolder;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.utils.CollectionUtils;

import java.util.List;

public class SubscribeHomeAdapter extends BaseRefreshLoadMoreAdapter<CommonItem> {
    /**
     * View-type codes shared with SubscribeHomePresenter, which stores them in CommonItem.type.
     * Each code must stay unique and must have a case in the switch below. TYPE_KR_ALREADY is
     * public; the others are package-private.
     */
    static final int TYPE_LOOP_VP = 0;
    static final int TYPE_COLUMN = 1;
    static final int TYPE_TITLE = 2;
    static final int TYPE_DIVIDER = 3;
    static final int TYPE_KR_FREE = 5;
    static final int TYPE_KR_RESEARCH = 6;
    static final int TYPE_WECHAT = 7;
    static final int TYPE_NO_MORE_TITLE = 8;
    public static final int TYPE_KR_ALREADY = 4;

    private View.OnClickListener clickListener;
    /**
     * One-shot flag: set by setRefresh, handed to the next SubscribeKrHorizontalHolder that binds,
     * then cleared.
     */
    private boolean refresh;

    public SubscribeHomeAdapter(Context context, View.OnClickListener listener) {
        super(context);
        clickListener = listener;
    }

    @Override protected int getDataCount() {
        return CollectionUtils.isEmpty(list) ? 0 : list.size();
    }

    @Override protected int getDataItemViewType(int position) {
        // An empty or absent list gives the base class's TYPE_EMPTY; otherwise the row type comes
        // straight from the item.
        return CollectionUtils.isEmpty(list) ? TYPE_EMPTY : list.get(position).type;
    }

    @Override protected BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_LOOP_VP:
                // The carousel holder gets its height setting of 2.5f once, at creation, not on
                // every bind.
                viewHolder = new LoopVpViewHolder(context, parent, clickListener);
                ((LoopVpViewHolder) viewHolder).setLoopVpViewHeight(2.5f);
                break;
            case TYPE_COLUMN:
                viewHolder = new SubscribeColumnViewHolder(context, parent, clickListener);
                break;
            case TYPE_TITLE:
                viewHolder = new SubscribeTitleHolder(context, parent, clickListener);
                break;
            case TYPE_DIVIDER:
                viewHolder = new DividerHolder(context, parent);
                break;
            case TYPE_KR_ALREADY:
                viewHolder = new KrAlreadyHorizontalHolder(context, parent, clickListener);
                break;
            case TYPE_KR_FREE:
                viewHolder = new KrFreeHolder(context, parent, clickListener);
                break;
            case TYPE_KR_RESEARCH:
                viewHolder = new KrResearchHolder(context, parent, clickListener);
                break;
            case TYPE_WECHAT:
                viewHolder = new AboutWechatHolder(context, parent, clickListener);
                break;
            case TYPE_NO_MORE_TITLE:
                viewHolder = new SubscribeNoMoreTitleHolder(context, parent, clickListener);
                break;
            // An unknown type code falls back to a DividerHolder instead of failing, so an
            // unhandled row shows as a divider.
            default:
                viewHolder = new DividerHolder(context, parent);
                break;
        }
        return viewHolder;
    }

    @Override public void bindData(BaseViewHolder holder, CommonItem entity, int position) {
        // The carousel gets the item's object as a raw List (the presenter puts LoopVpData entries
        // there) with false as the second argument, and skips the generic bind.
        if (holder instanceof LoopVpViewHolder) {
            ((LoopVpViewHolder) holder).bind((List) entity.object, false);
        } else {
            // Because the flag is cleared after the first match, only one horizontal holder sees
            // true per setRefresh call. Later rebinds, such as while scrolling, get false.
            if (holder instanceof SubscribeKrHorizontalHolder) {
                ((SubscribeKrHorizontalHolder) holder).setRefresh(refresh);
                refresh = false;
            }
            // Title holders get bindMore before the generic bind with the item's object.
            if (holder instanceof SubscribeTitleHolder) {
                ((SubscribeTitleHolder) holder).bindMore();
            }
            holder.bind(entity.object);
        }
    }

    public void setRefresh(boolean isRefresh) {
        this.refresh = isRefresh;
    }
}
