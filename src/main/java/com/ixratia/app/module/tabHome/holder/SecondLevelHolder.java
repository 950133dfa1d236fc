/*
 * Shows a list of FocusHead items as a horizontal strip of circular covers with titles inside one
 * RecyclerView row. The holder creates its ItemAdapter on the first non-empty bind and from then
 * on only hands new lists to it. Each row holder sizes itself from the adapter's list size, so
 * rows share the width evenly when there are four or fewer and show four and a half at a time
 * otherwise. A tapped row carries its FocusHead as the view tag and the holder_second_level id for
 * the shared click listener.
 */
package com.ixratia.app.module.tabHome.holder;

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
import com.ixratia.app.entity.FocusHead;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.ui.widget.RecyclerViewDivider;
import com.ixratia.app.utils.CollectionUtils;
import com.ixratia.app.utils.ImageLoader;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.utils.ScreenUtils;

import java.util.List;

public class SecondLevelHolder extends BaseViewHolder<List<FocusHead>> {
    @BindView(R.id.container)
    RecyclerView container;
    private ItemAdapter adapter;

    public SecondLevelHolder(Context context, ViewGroup parent, View.OnClickListener clickListener) {
        super(context, R.layout.holder_monographic_laokr, parent, clickListener, false);
        // A zero-width white divider with 7.5 dp before the first and after the last item pads
        // both ends of the strip.
        RecyclerViewDivider divider = new RecyclerViewDivider(LinearLayoutManager.HORIZONTAL);
        divider.initHorizontalDivider(0f, Color.WHITE);
        divider.setFirstLastDividerSize((int) ResourceUtils.dp(7.5f),(int) ResourceUtils.dp(7.5f));
        container.addItemDecoration(divider);
    }

    @Override
    public void bind(List<FocusHead> list) {
        // A null or empty list keeps the current content.
        if (!CollectionUtils.isEmpty(list)) {
            if (adapter == null) {
                adapter = new ItemAdapter(context, clickListener);
                container.setAdapter(adapter);
            }
            // setList runs on every non-empty bind, including the first, after the adapter is
            // attached.
            adapter.setList(list);
        }
    }

    /**
     * ITEM ADAPTER
     */
    static class ItemAdapter extends BaseRefreshLoadMoreAdapter<FocusHead> {
        private View.OnClickListener listener;

        ItemAdapter(Context context, View.OnClickListener clickListener) {
            super(context);
            this.listener = clickListener;
        }

        @Override
        protected int getDataCount() {
            // A null list counts as zero items.
            return CollectionUtils.isEmpty(list) ? 0 : list.size();
        }

        @Override
        protected int getDataItemViewType(int index) {
            // Every row uses the same single view type.
            return 0;
        }

        @Override
        protected BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int itemViewType) {
            return new ItemViewHolder(context, parent, listener);
        }

        /**
         * content holder
         */
        class ItemViewHolder extends BaseViewHolder<FocusHead> {
            @BindView(R.id.imageView)
            ImageView imageView;
            @BindView(R.id.tv_title)
            TextView tv_title;

            ItemViewHolder(Context context, ViewGroup parent, View.OnClickListener clickListener) {
                super(context, R.layout.item_video_simple_horizontal, parent, clickListener);
                // 7.5 dp side padding on each row, matching the divider's end spacing.
                itemView.setPadding((int)ResourceUtils.dp(7.5f),0,(int)ResourceUtils.dp(7.5f),0);
            }

            @Override
            public void bind(FocusHead data) {
                if (data != null) {
                    ImageLoader.instance().disCropCircleDefault(context, data.cover, imageView);
                    tv_title.setText(data.title);
                    // Worked width: with a 1080 px screen where 15 dp is 45 px, width is 1035;
                    // three items get 345 each, while six items get 1035 / 4.5 = 230, so half of a
                    // fifth row peeks in.
                    int width = ScreenUtils.getScreenWidth(context) - ResourceUtils.dp(15);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                    if (ItemAdapter.this.list.size() <= 4){
                        params.width = width / ItemAdapter.this.list.size();
                    }else {
                        params.width = (int)(width / 4.5f);
                    }

                    itemView.setLayoutParams(params);

                    itemView.setId(R.id.holder_second_level);
                    itemView.setTag(data);
                    // The click listener reads the tag set just above to know which FocusHead was
                    // tapped.
                    itemView.setOnClickListener(clickListener);

                }
            }
        }
    }
}
