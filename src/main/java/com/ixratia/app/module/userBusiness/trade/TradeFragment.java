/*
 * Lists the user's purchases with cursor paging. TradePresenter asks for 20 trades at a time after
 * the last trade id, and a refresh resets the cursor. Each row shows the goods name, the creation
 * time and the actual amount paid, and tapping it opens the goods detail. start opens this
 * fragment inside ContainerToolbarActivity, titled with prs_order.
 */
package com.ixratia.app.module.userBusiness.trade;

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
import com.ixratia.app.entity.subscribe.TradeList;
import com.ixratia.app.module.common.CommonActions;
import com.ixratia.app.module.userBusiness.RowHolder;
import com.ixratia.app.ui.holder.BaseViewHolder;

import java.util.List;

import rx.Observable;

/**
 * 已购: 付过款的订单; 点击打开买到的课程
 */
public class TradeFragment extends BaseListFragment<TradeList.ItemsBean, TradeFragment.TradePresenter> {

    public static void start(Context context) {
        // Passes the fragment class name so the container activity can create this fragment.
        context.startActivity(ContainerToolbarActivity.newInstance(context, context.getString(R.string.prs_order),
                TradeFragment.class.getName()));
    }

    @Override
    public TradePresenter providePresenter() {
        return new TradePresenter();
    }

    @Override
    protected BaseRefreshLoadMoreAdapter<TradeList.ItemsBean> createAdapter() {
        return new BaseRefreshLoadMoreAdapter<TradeList.ItemsBean>(getContext()) {
            @Override
            protected BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
                return new TradeHolder(context, parent);
            }
        };
    }

    static class TradeHolder extends RowHolder<TradeList.ItemsBean> {

        TradeHolder(Context context, ViewGroup parent) {
            super(context, parent);
        }

        @Override
        public void bind(TradeList.ItemsBean item) {
            // The amount is shown after a yuan sign. For example, an actual amount of 9.9 shows as
            // "¥9.9".
            setTexts(item.getGoods().getName(), item.getCreatedAt(), "¥" + item.getAmountActual());
            // The numeric goods id is turned into a string, and the detail is opened as type
            // "goods" with no tracking data.
            itemView.setOnClickListener(v -> CommonActions.startEntityDetail(context, "goods", String.valueOf(item.getGoodsId()), null));
        }
    }

    static class TradePresenter extends IPageRefreshPresenter2<TradeList, TradeList.ItemsBean> {

        /**
         * Paging cursor. An empty string means the first page.
         */
        private String lastId = "";

        @Override
        protected Observable<ApiResponse<TradeList>> provideObservable(boolean isRefresh) {
            if (isRefresh) {
                lastId = "";
            }
            // The page size is 20.
            return ApiFactory.newsApi().getTrades(lastId, 20, "");
        }

        @Override
        protected List<TradeList.ItemsBean> mapResponse(@NonNull TradeList response) {
            return response.getItems();
        }

        @Override
        protected void onDataLoaded(List<TradeList.ItemsBean> data, boolean isRefresh) {
            // The numeric id of the last trade becomes the string cursor. For example, 1234
            // becomes "1234".
            lastId = String.valueOf(data.get(data.size() - 1).getId());
        }
    }
}
