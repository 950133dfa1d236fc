/*
 * Shows the balance's trade history as a refreshable, load-more list. The fragment supplies a
 * TradePresenter for loading and an adapter whose rows are TradeHolder views. The presenter
 * fetches pages of 20 from the pay API, keyed by the id of the last item seen. It stores that id
 * after each load so the next load-more continues from there, and a refresh clears it so paging
 * starts over.
 */
package com.ixratia.app.module.userBusiness.balance;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.ixratia.app.R;
import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.base.ContainerToolbarActivity;
import com.ixratia.app.base.list.fragment.BaseListFragment;
import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.base.list.fragment.IPageRefreshPresenter2;
import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.app.entity.subscribe.BalanceTradeList;
import com.ixratia.app.module.userBusiness.RowHolder;
import com.ixratia.app.ui.holder.BaseViewHolder;

import java.util.List;

import rx.Observable;

/**
 * 余额的交易记录: 充值 (+) 与消费 (-), 退款
 */
public class BalanceTradeFragment extends BaseListFragment<BalanceTradeList.ItemsBean, BalanceTradeFragment.TradePresenter> {

    /**
     * Opens the list inside ContainerToolbarActivity, passing it the trade-history title string
     * and this fragment's class name.
     */
    public static void start(Context context) {
        context.startActivity(ContainerToolbarActivity.newInstance(context, context.getString(R.string.balance_my_trade),
                BalanceTradeFragment.class.getName()));
    }

    @Override
    public TradePresenter providePresenter() {
        return new TradePresenter();
    }

    @Override
    protected BaseRefreshLoadMoreAdapter<BalanceTradeList.ItemsBean> createAdapter() {
        return new BaseRefreshLoadMoreAdapter<BalanceTradeList.ItemsBean>(getContext()) {
            @Override
            protected BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
                return new TradeHolder(context, parent);
            }
        };
    }

    static class TradeHolder extends RowHolder<BalanceTradeList.ItemsBean> {

        TradeHolder(Context context, ViewGroup parent) {
            super(context, parent);
        }

        @Override
        public void bind(BalanceTradeList.ItemsBean item) {
            String name = item.getGoods().getName();
            // Recharges and refunds wrap the goods name in their own format string; other trades
            // show the bare name. The amount gets "+" for recharges and refunds and "-" for
            // everything else, so an amount of 30 on a purchase shows as "-30".
            setTexts(item.isRecharge() ? context.getString(R.string.balance_trade_recharge, name)
                            : item.isRefund() ? context.getString(R.string.balance_trade_refund, name) : name,
                    item.getCreatedAt(), (item.isRecharge() || item.isRefund() ? "+" : "-") + item.getAmount());
        }
    }

    static class TradePresenter extends IPageRefreshPresenter2<BalanceTradeList, BalanceTradeList.ItemsBean> {

        /**
         * Paging cursor: empty asks for the first page, otherwise it holds the id of the last
         * trade already loaded.
         */
        private String lastId = "";

        @Override
        protected Observable<ApiResponse<BalanceTradeList>> provideObservable(boolean isRefresh) {
            if (isRefresh) {
                lastId = "";
            }
            return ApiFactory.getPayAPI().balanceTrades(lastId, 20);
        }

        @Override
        protected List<BalanceTradeList.ItemsBean> mapResponse(@NonNull BalanceTradeList response) {
            return response.getItems();
        }

        @Override
        protected void onDataLoaded(List<BalanceTradeList.ItemsBean> data, boolean isRefresh) {
            // Stores the last row's id as a string so the next non-refresh provideObservable call
            // asks for the page after it.
            lastId = String.valueOf(data.get(data.size() - 1).getId());
        }
    }
}
