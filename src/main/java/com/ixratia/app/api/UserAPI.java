package com.ixratia.app.api;

import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.login.entity.Profile;
import com.ixratia.login.entity.ProfileData;

import retrofit2.Call;
import retrofit2.http.GET;
import rx.Observable;

/** 当前登录用户的资料 (需要 token, see {@link LoginNetAPI}) */
public interface UserAPI {

    @GET("lapi/user/profile")
    Call<Profile> profile();

    @GET("lapi/user/profile")
    Observable<ApiResponse<ProfileData>> userProfile();
}
