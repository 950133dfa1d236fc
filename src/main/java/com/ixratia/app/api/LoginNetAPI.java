package com.ixratia.app.api;

import com.ixratia.app.entity.NewVersionMsg;
import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.login.entity.BaseBean;
import com.ixratia.login.entity.SendVerifyCodeData;
import com.ixratia.login.entity.TpuserData;
import com.ixratia.login.entity.Ulogin;
import com.ixratia.login.entity.ZoneNumberEntity;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 登录、验证码、重置密码、版本检查。
 * <p>
 * Like every API of {@link ApiFactory}: relative paths on {@code AppConfig.apiBaseUrl()}; a signed-in user's
 * token travels in the header {@code Authorization: <token>}; the body is {code, msg, data}: code 0 = ok,
 * 401 = not signed in (no or unknown token), any other code = refused with msg. Empty form fields are left out.
 */
public interface LoginNetAPI {

    /** 检查新版本, platform "android" */
    @GET("lapi/version")
    Observable<ApiResponse<NewVersionMsg>> checkVersionUpdate(@Query("type") int type, @Query("platform") String platform);

    /** 发送短信(或语音)验证码, phone 为 "区号+号码" */
    @FormUrlEncoded
    @POST("lapi/passport/verify-code")
    Observable<ApiResponse<SendVerifyCodeData>> sendVerifyCode(@Field("phone") String phone, @Field("voice") boolean isVoice,
            @Field("geetest_challenge") String challenge, @Field("geetest_validate") String validate, @Field("geetest_seccode") String seccode);

    /** 登录: type PHONE(验证码或密码)|EMAIL|WECHAT|WEIBO, data 带 token */
    @FormUrlEncoded
    @POST("lapi/passport/ulogin")
    Call<Ulogin> ulogin(@Field("type") String type, @Field("phone") String phone, @Field("email") String email,
            @Field("verify_code") String verifyCode, @Field("password") String password,
            @Field("access_token") String accessToken, @Field("open_id") String openId,
            @Field("geetest_challenge") String challenge, @Field("geetest_validate") String validate, @Field("geetest_seccode") String seccode);

    /** 用验证码重设密码, type "phone" */
    @FormUrlEncoded
    @POST("lapi/passport/reset")
    Call<BaseBean> reset(@Field("type") String type, @Field("phone") String phone, @Field("verify_code") String verifyCode,
            @Field("password") String password);

    /** 第三方 (WECHAT|WEIBO) 账号是否已绑定, 见 {@link TpuserData#status} */
    @FormUrlEncoded
    @POST("lapi/passport/tpuser")
    Call<ApiResponse<TpuserData>> tpuser(@Field("type") String type, @Field("access_token") String accessToken,
            @Field("union_id") String unionId);

    /** 国家和地区的电话区号 */
    @GET("lapi/passport/zone")
    Observable<ApiResponse<List<ZoneNumberEntity>>> zoneList();

    /** 登录用户绑定 (或更换) 手机号, 验证码发到该手机 */
    @FormUrlEncoded
    @POST("lapi/passport/bind-phone")
    Call<BaseBean> bindPhone(@Field("phone") String phone, @Field("verify_code") String verifyCode);
}
