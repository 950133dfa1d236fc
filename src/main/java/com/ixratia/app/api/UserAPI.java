/*
 * Declares the signed-in user's profile endpoints for Retrofit. The read and all update methods
 * target the same lapi/user/profile path and are told apart by HTTP method and by which form
 * fields they send.
 */
package com.ixratia.app.api;

import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.login.entity.Profile;
import com.ixratia.login.entity.ProfileData;
import com.ixratia.login.entity.UpLoadFormApiData;
import com.ixratia.login.entity.UploadFile;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import rx.Observable;

/** 当前登录用户的资料 (需要 token, see {@link LoginNetAPI}) */
public interface UserAPI {

    /**
     * Same GET as userProfile but as a plain Call with Profile as the whole body, for callers that
     * execute it directly or with a callback instead of RxJava.
     */
    @GET("lapi/user/profile")
    Call<Profile> profile();

    @GET("lapi/user/profile")
    Observable<ApiResponse<ProfileData>> userProfile();

    @FormUrlEncoded
    @POST("lapi/user/profile")
    Observable<ApiResponse<ProfileData>> updateAvatar(@Field("avatar") String avatar);

    @FormUrlEncoded
    @POST("lapi/user/profile")
    Observable<ApiResponse<ProfileData>> updateNickName(@Field("nickName") String nickName);

    /**
     * Retrofit skips null field values, so passing null for any of these five leaves that field
     * out of the form.
     */
    @FormUrlEncoded
    @POST("lapi/user/profile")
    Observable<ApiResponse<ProfileData>> updateUserInfo(@Field("sex") String sex, @Field("birthday") String birthday,
            @Field("intro") String intro, @Field("job") String job, @Field("industry") String industry);

    /** 图片表单上传的授权 */
    @GET("lapi/upload/form")
    Observable<ApiResponse<UpLoadFormApiData>> uploadForm();

    /** 上传图片 (data 为 Base64), 返回图片的路径 */
    @FormUrlEncoded
    @POST("lapi/upload")
    Observable<ApiResponse<UploadFile>> upload(@Field("policy") String policy, @Field("signature") String signature,
            @Field("name") String name, @Field("data") String data);
}
