/*
 * Shows a list of DataFoundItem as one horizontally scrolling row inside a single holder. The
 * constructor adds a 15dp white divider between cells and before the first and after the last.
 * bind creates the inner ItemAdapter on the first non-empty list and afterwards only hands it new
 * lists. Each cell is 240dp wide, shows a rounded cover and title, and carries its item as tag
 * plus an id that depends on laokrStyle, so the shared click listener can tell which row type and
 * which item was tapped.
 */
package com.ixratia.app.module.tabFound.holder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.app.R;
import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.entity.DataFoundItem;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.ui.widget.ItemRecyclerView;
import com.ixratia.app.ui.widget.RecyclerViewDivider;
import com.ixratia.app.utils.CollectionUtils;
import com.ixratia.app.utils.ImageLoader;
import com.ixratia.app.utils.ResourceUtils;

import java.util.List;

public class FoundHorizontalHolder extends BaseViewHolder<List<DataFoundItem>> {
    @BindView(R.id.container) ItemRecyclerView container;
    private ItemAdapter adapter;
    /**
     * Copied into the ItemAdapter when it is created on first bind; changing it afterwards does
     * not reach an adapter that already exists.
     */
    public boolean laokrStyle;
    public FoundHorizontalHolder(Context context, ViewGroup parent, View.OnClickListener listener,
                                 boolean laokrStyle) {
        super(context, R.layout.holder_monographic_laokr, parent, listener, false);
        this.laokrStyle = laokrStyle;
        RecyclerViewDivider decoration = new RecyclerViewDivider(LinearLayoutManager.HORIZONTAL);
        decoration.initHorizontalDivider(ResourceUtils.dp(15), Color.WHITE);
        decoration.setFirstLastDividerSize(ResourceUtils.dp(15), ResourceUtils.dp(15));
        container.addItemDecoration(decoration);
    }

    @Override
    public void bind(List<DataFoundItem> data) {
        // An empty list returns before anything is touched, so the row keeps whatever it last
        // showed.
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        // The adapter is built and attached once per holder; later binds reuse it and only replace
        // its list.
        if (adapter == null) {
            adapter = new ItemAdapter(context, clickListener, laokrStyle);
            container.setAdapter(adapter);
        }
        adapter.setList(data);
    }

    static class ItemAdapter extends BaseRefreshLoadMoreAdapter<DataFoundItem> {
        private View.OnClickListener  clickListener;
        private boolean laokrStyle;
        ItemAdapter(Context context, View.OnClickListener listener, boolean laokrStyle) {
            super(context);
            this.clickListener = listener;
            this.laokrStyle = laokrStyle;
        }

        @Override
        protected BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(context, parent, clickListener);
        }

        @Override
        protected int getDataCount() {
            // Count is 0 when the list is null or empty, so the row then shows no cells.
            return CollectionUtils.isEmpty(list) ? 0 : list.size();
        }

        @Override
        protected int getDataItemViewType(int position) {
            // All cells share one view type, so onCreateDataViewHolder never checks viewType.
            return 0;
        }

        class ItemViewHolder extends BaseViewHolder<DataFoundItem> {
            @BindView(R.id.imageView) ImageView  imageView;
            @BindView(R.id.tv_title) TextView tv_title;
            ItemViewHolder(Context context, ViewGroup parent, View.OnClickListener listener) {
                super(context, R.layout.item_horizontal, parent, listener);
                // The cast needs the inflated item to have RecyclerView.LayoutParams; the width is
                // forced to 240dp whatever the item layout declares.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView
                        .getLayoutParams();
                layoutParams.width = ResourceUtils.dp(240);
                itemView.setLayoutParams(layoutParams);
            }

            @Override
            public void bind(DataFoundItem data) {
                if (data == null) {
                    return;
                }
                ImageLoader.instance().disCropRound(context, data.cover, imageView, true);
                tv_title.setText(data.title);
                // The id tells the shared click listener which kind of horizontal row the cell
                // came from.
                if (laokrStyle) {
                    itemView.setId(R.id.item_horizontal_laokr);
                } else {
                    itemView.setId(R.id.item_horizontal_monographic);
                }
                // order is the item's position found by indexOf, which uses equals: with equal
                // items the first index wins, and an item not in the list gets -1; a null list
                // gives 0.
                data.order = ItemAdapter.this.list == null ? 0 : ItemAdapter.this.list.indexOf(data);
                itemView.setTag(data);
                itemView.setOnClickListener(clickListener);

            }
        }
    }
}
