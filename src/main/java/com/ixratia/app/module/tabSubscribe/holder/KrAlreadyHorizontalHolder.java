/*
 * Shows the user's subscribed courses as a horizontal strip inside one row of the subscribe page.
 * The inner RecyclerView comes from SubscribeKrHorizontalHolder. bind pushes the list into this
 * holder's single GoodsAdapter and hands it to bindAdapter, which attaches it once and scrolls
 * back to the start after a refresh. Each inner GoodsHolder tags its card with its SubscribeGoods
 * and uses the same click listener passed to the outer holder.
 */
package com.ixratia.app.module.tabSubscribe.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.entity.Goods;
import com.ixratia.app.entity.SubscribeGoods;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.utils.CollectionUtils;
import com.ixratia.app.utils.ImageLoader;

import java.util.List;

/**
 * 已订阅的课程, 横向卡片 (layout_goods, tag 为 SubscribeGoods)
 */
public class KrAlreadyHorizontalHolder extends SubscribeKrHorizontalHolder<List<SubscribeGoods>> {
    private final GoodsAdapter adapter;

    public KrAlreadyHorizontalHolder(Context context, ViewGroup parent, View.OnClickListener listener) {
        super(context, parent, listener);
        // One adapter per holder, reused across binds, so bindAdapter finds it already attached
        // and skips setAdapter.
        adapter = new GoodsAdapter(context, listener);
    }

    @Override
    public void bind(List<SubscribeGoods> data) {
        adapter.setList(data);
        bindAdapter(adapter);
    }

    static class GoodsAdapter extends BaseRefreshLoadMoreAdapter<SubscribeGoods> {
        private final View.OnClickListener clickListener;

        GoodsAdapter(Context context, View.OnClickListener listener) {
            super(context);
            clickListener = listener;
        }

        @Override
        protected int getDataCount() {
            // A null or empty list counts as zero, so an adapter that has not been given data
            // shows no cards.
            return CollectionUtils.isEmpty(list) ? 0 : list.size();
        }

        @Override
        protected int getDataItemViewType(int position) {
            // Every card uses the same layout, so a single view type is enough.
            return 0;
        }

        @Override
        protected BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
            return new GoodsHolder(context, parent, clickListener);
        }
    }

    static class GoodsHolder extends BaseViewHolder<SubscribeGoods> {
        private final ImageView imageView;
        private final TextView tv_title;

        GoodsHolder(Context context, ViewGroup parent, View.OnClickListener listener) {
            super(context, R.layout.item_subscribe_already_horizontal, parent, listener);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        }

        @Override
        public void bind(SubscribeGoods data) {
            Goods goods = data.getGoods();
            itemView.setTag(data);
            itemView.setOnClickListener(clickListener);
            // Without goods, the card still gets its tag and listener, but the cover and title
            // keep whatever a recycled view last showed.
            if (goods != null) {
                ImageLoader.instance().disCropRound(context, goods.getListCover(), imageView, false);
                tv_title.setText(goods.getName());
            }
        }
    }
}
