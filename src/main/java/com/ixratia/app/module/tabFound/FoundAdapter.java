/*
 * Maps each CommonItem's type field to a view holder and binds the item's object payload to it.
 * Types 3 and 4 share FoundHorizontalHolder and differ only by its boolean flag. Any other value,
 * including 6, gets a DividerHolder. The fragment's single click listener goes to every holder
 * except the divider.
 */
package com.ixratia.app.module.tabFound;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.entity.base.CommonItem;
import com.ixratia.app.module.tabFound.holder.DividerHolder;
import com.ixratia.app.module.tabFound.holder.FoundColumnHolder;
import com.ixratia.app.module.tabFound.holder.FoundHorizontalHolder;
import com.ixratia.app.module.tabFound.holder.FoundTitleHolder;
import com.ixratia.app.module.tabFound.holder.FoundTopModuleHolder;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.utils.CollectionUtils;

/**
 * 发现页的各块: 顶部入口、标题、横滑卡片 (话题投票 / 专题 / 活动)、热门专栏、分隔
 */
class FoundAdapter extends BaseRefreshLoadMoreAdapter<CommonItem> {
    static final int TYPE_TOP_MODULE = 1;
    static final int TYPE_TITLE = 2;
    static final int TYPE_LAOKR = 3;
    static final int TYPE_MONOGRAPHIC = 4;
    static final int TYPE_COLUMN = 5;
    static final int TYPE_DIVIDER = 6;

    private final View.OnClickListener clickListener;

    FoundAdapter(Context context, View.OnClickListener listener) {
        super(context);
        clickListener = listener;
    }

    @Override
    protected int getDataCount() {
        // A null or empty list counts as zero items.
        return CollectionUtils.isEmpty(list) ? 0 : list.size();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // The item's own type field picks the holder, so a value outside 1 to 5 is drawn as a
        // divider.
        return list.get(position).type;
    }

    @Override
    protected BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_TOP_MODULE:
                return new FoundTopModuleHolder(context, parent, clickListener);
            case TYPE_TITLE:
                return new FoundTitleHolder(context, parent, clickListener);
            case TYPE_LAOKR:
                return new FoundHorizontalHolder(context, parent, clickListener, true);
            case TYPE_MONOGRAPHIC:
                return new FoundHorizontalHolder(context, parent, clickListener, false);
            case TYPE_COLUMN:
                return new FoundColumnHolder(context, parent, clickListener);
            default:
                return new DividerHolder(context, parent);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void bindData(BaseViewHolder holder, CommonItem item, int position) {
        // The cast is unchecked because the holder's generic type is unknown here, so the object
        // must match what that holder's bind expects.
        holder.bind(item.object);
    }
}
