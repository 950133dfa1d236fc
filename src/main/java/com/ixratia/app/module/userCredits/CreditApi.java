/*
 * Retrofit endpoint declarations for the credit module. Each call returns an RxJava 1 Observable
 * of the server's ApiResponse wrapper. The detail call pages by sending the last seen item id as
 * b_id, the page size as per_page and a type filter.
 */
package com.ixratia.app.module.userCredits;

import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.app.entity.credit.CreditDetail;
import com.ixratia.app.entity.credit.SignDetail;
import com.ixratia.app.entity.credit.SignResult;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface CreditApi {
    /**
     * 用户签到
     */
    @POST("lapi/user-sign")
    Observable<ApiResponse<SignResult>> sign();

    /**
     * 用户积分详情
     */
    @GET("lapi/my-integral-change")
    Observable<ApiResponse<CreditDetail>> credtiDetial(@Query("b_id") int bId, @Query("per_page") int perPage, @Query("type") String type);

    /**
     * 签到详情
     */
    @GET("lapi/my-sign-info")
    Observable<ApiResponse<SignDetail>> signDetail();
}
