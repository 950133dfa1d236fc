package com.ixratia.app.api;

import com.ixratia.app.entity.GoodsList;
import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.app.entity.subscribe.Balance;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/** 充值商品与余额 (余额需要 token; headers and envelope: see {@link LoginNetAPI}) */
public interface PayAPI {

    /** type "virtual_coin_not_ios": 充值选项 */
    @GET("lapi/pay/goods")
    Observable<ApiResponse<GoodsList>> goodsList(@Query("type") String type);

    @GET("lapi/pay/balance")
    Observable<ApiResponse<Balance>> getBalance();
}
