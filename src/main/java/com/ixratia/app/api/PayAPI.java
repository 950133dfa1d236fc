package com.ixratia.app.api;

import com.ixratia.app.entity.GoodsList;
import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.app.entity.subscribe.Balance;
import com.ixratia.app.entity.subscribe.BalanceTradeList;
import com.ixratia.app.entity.Coupon;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/** 充值商品与余额 (余额需要 token; headers and envelope: see {@link LoginNetAPI}) */
public interface PayAPI {

    /** type "virtual_coin_not_ios": 充值选项 */
    @GET("lapi/pay/goods")
    Observable<ApiResponse<GoodsList>> goodsList(@Query("type") String type);

    /**
     * This returns the signed-in user's balance. Without a token the envelope code is 401.
     */
    @GET("lapi/pay/balance")
    Observable<ApiResponse<Balance>> getBalance();

    /** 余额的交易记录 (需要 token), 按 b_id 翻页 */
    @GET("lapi/pay/balance-trades")
    Observable<ApiResponse<BalanceTradeList>> balanceTrades(@Query("b_id") String bId, @Query("per_page") int perPage);

    /** 我的优惠券 (需要 token); usable 为 1 时只要可用的 */
    @GET("lapi/pay/coupons")
    Observable<ApiResponse<Coupon>> coupons(@Query("usable") int usable, @Query("b_id") String bId, @Query("per_page") int perPage);
}
