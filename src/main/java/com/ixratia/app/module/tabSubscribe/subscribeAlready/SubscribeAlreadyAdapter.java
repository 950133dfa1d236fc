/*
 * Adapter for the subscribed goods list that can switch to a single-row login prompt. While
 * loginPage is set, getDataCount reports one row and every position gets TYPE_LOGIN, so
 * onCreateDataViewHolder builds a LoginHolder, which binds nothing. Otherwise counting, view types
 * and binding fall through to the base adapter, with GoodsHolder rows. showLoginPage switches
 * between the two modes; markRead clears an item's new flag.
 */
package com.ixratia.app.module.tabSubscribe.subscribeAlready;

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
import com.ixratia.app.utils.ImageLoader;
import com.ixratia.app.module.common.CommonActions;

/**
 * 已订阅的商品; 未登录时整页是登录提示 (tv_login)
 */
class SubscribeAlreadyAdapter extends BaseRefreshLoadMoreAdapter<SubscribeGoods> {
    private static final int TYPE_LOGIN = 1;

    private final View.OnClickListener clickListener;
    private boolean loginPage;

    SubscribeAlreadyAdapter(Context context, View.OnClickListener listener) {
        super(context);
        clickListener = listener;
    }

    @Override
    protected int getDataCount() {
        // In login mode the list has exactly one row, whatever data is loaded.
        return loginPage ? 1 : super.getDataCount();
    }

    @Override
    protected int getDataItemViewType(int position) {
        return loginPage ? TYPE_LOGIN : super.getDataItemViewType(position);
    }

    @Override
    protected BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOGIN) {
            return new LoginHolder(context, parent, clickListener);
        }
        return new GoodsHolder(context, parent, clickListener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The login row is bound with null because LoginHolder ignores its data; every other row
        // binds through the base adapter.
        if (holder instanceof LoginHolder) {
            holder.bind(null);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    /** 点过的商品不再显示 "新" */
    void markRead(SubscribeGoods subscribeGoods) {
        // Redraws only when the flag actually changes, so marking an already read item does
        // nothing.
        if (subscribeGoods.goods != null && subscribeGoods.goods.is_new) {
            subscribeGoods.goods.is_new = false;
            notifyDataSetChanged();
        }
    }

    void showLoginPage(boolean show) {
        loginPage = show;
        // Turning the login page on goes through showPageState with 0 and null; turning it off
        // just redraws, so the goods rows return.
        if (show) {
            showPageState(0, null);
        } else {
            notifyDataSetChanged();
        }
    }

    static class LoginHolder extends BaseViewHolder<Object> {

        LoginHolder(Context context, ViewGroup parent, View.OnClickListener listener) {
            super(context, R.layout.holder_subscribe_login, parent, listener);
            // Only the login button gets the listener, not the whole row.
            itemView.findViewById(R.id.tv_login).setOnClickListener(listener);
        }

        @Override
        public void bind(Object data) {
        }
    }

    static class GoodsHolder extends BaseViewHolder<SubscribeGoods> {
        private final ImageView cover;
        private final TextView name;
        private final TextView time;
        private final View newDot;

        GoodsHolder(Context context, ViewGroup parent, View.OnClickListener listener) {
            super(context, R.layout.holder_subscribe_already, parent, listener);
            cover = (ImageView) itemView.findViewById(R.id.imageView);
            name = (TextView) itemView.findViewById(R.id.tv_title);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            newDot = itemView.findViewById(R.id.tv_new);
        }

        @Override
        public void bind(SubscribeGoods data) {
            Goods goods = data.getGoods();
            itemView.setTag(data);
            itemView.setOnClickListener(clickListener);
            // Without goods, only the tag and listener are set; a recycled view keeps the cover,
            // name, time and new marker it showed before.
            if (goods == null) {
                return;
            }
            ImageLoader.instance().disCropRound(context, goods.getListCover(), cover, false);
            name.setText(goods.getName());
            time.setText(CommonActions.convertTime(goods.produced_at));
            newDot.setVisibility(goods.is_new ? View.VISIBLE : View.GONE);
        }
    }
}
