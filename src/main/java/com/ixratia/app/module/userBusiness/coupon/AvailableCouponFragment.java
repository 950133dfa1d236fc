/*
 * Lists the user's coupons in a paged list hosted by ContainerToolbarActivity. toHere packs the
 * only-usable flag into the fragment arguments. providePresenter reads the flag back and hands it
 * to CouponPresenter. The presenter sends it to the pay API as 1 or 0, along with a last-id cursor
 * and a page size of 20. CouponHolder shows each coupon's name, code and amount, and marks and
 * disables rows of used coupons.
 */
package com.ixratia.app.module.userBusiness.coupon;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.ixratia.app.R;
import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.base.ContainerToolbarActivity;
import com.ixratia.app.base.list.fragment.BaseListFragment;
import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.base.list.fragment.IPageRefreshPresenter2;
import com.ixratia.app.entity.Coupon;
import com.ixratia.app.entity.CouponData;
import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.app.module.userBusiness.RowHolder;
import com.ixratia.app.ui.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 优惠券: onlyUsable 为 true 时只列出还能用的, 否则全部 (已用的标出)
 */
public class AvailableCouponFragment extends BaseListFragment<CouponData, AvailableCouponFragment.CouponPresenter> {

    /**
     * Argument key for the only-usable flag; toHere writes it and providePresenter reads it.
     */
    private static final String KEY_USABLE = "key_usable";

    public static void toHere(Context context, String title, boolean onlyUsable) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_USABLE, onlyUsable);
        context.startActivity(ContainerToolbarActivity.newInstance(context, title, AvailableCouponFragment.class.getName(), bundle));
    }

    @Override
    public CouponPresenter providePresenter() {
        // With no arguments, or no stored flag, the presenter gets false and lists all coupons
        // rather than only usable ones.
        return new CouponPresenter(getArguments() != null && getArguments().getBoolean(KEY_USABLE, false));
    }

    @Override
    protected BaseRefreshLoadMoreAdapter<CouponData> createAdapter() {
        return new BaseRefreshLoadMoreAdapter<CouponData>(getContext()) {
            @Override
            protected BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
                return new CouponHolder(context, parent);
            }
        };
    }

    static class CouponHolder extends RowHolder<CouponData> {

        CouponHolder(Context context, ViewGroup parent) {
            super(context, parent);
        }

        @Override
        public void bind(CouponData coupon) {
            // Only the exact status "used" counts as used; any other status, including null,
            // leaves the row enabled.
            boolean used = "used".equals(coupon.status);
            // A used coupon's code line gets two spaces and the used label appended. The amount is
            // prefixed with the yuan sign, so 5 shows as "¥5".
            setTexts(coupon.name, coupon.code + (used ? "  " + context.getString(R.string.coupon_used) : ""), "¥" + coupon.amount);
            itemView.setEnabled(!used);
        }
    }

    static class CouponPresenter extends IPageRefreshPresenter2<Coupon, CouponData> {

        /**
         * Fixed at construction, so every page this presenter loads asks for the same filter.
         */
        private final boolean onlyUsable;
        private String lastId = "";

        CouponPresenter(boolean onlyUsable) {
            this.onlyUsable = onlyUsable;
        }

        @Override
        protected Observable<ApiResponse<Coupon>> provideObservable(boolean isRefresh) {
            if (isRefresh) {
                lastId = "";
            }
            return ApiFactory.getPayAPI().coupons(onlyUsable ? 1 : 0, lastId, 20);
        }

        @Override
        protected List<CouponData> mapResponse(@NonNull Coupon response) {
            return response.items == null ? new ArrayList<>() : response.items;
        }

        @Override
        protected void onDataLoaded(List<CouponData> data, boolean isRefresh) {
            // The coupon id is converted to a string to serve as the next request's cursor.
            lastId = String.valueOf(data.get(data.size() - 1).id);
        }
    }
}
