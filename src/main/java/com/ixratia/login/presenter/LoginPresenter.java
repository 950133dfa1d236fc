/*
 * Presenter for the login page that adds third-party login to the phone-code flow. After WeChat or
 * Weibo authorization, it stores the access token in UserManager and asks the server, through the
 * tpuser API, whether that account is bound. Errors go to onFailure or onForbid, and a success is
 * routed by status to login, phone binding, or a choice of login method. token and loginType
 * mirror the parent's setters, and unionId is kept from the request for the binding step.
 */
package com.ixratia.login.presenter;

import android.content.Context;

import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.app.utils.AccountManager.UserManager;
import com.ixratia.app.utils.NetworkUtils;
import com.ixratia.login.entity.TpuserData;
import com.ixratia.login.ui.view.LoginView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 登录页: 手机号 + 验证码登录同 {@link CodeLoginPresenter}; 另外, 微信或微博授权后先问服务器该第三方账号是否已绑定:
 * 已绑定则直接登录, 未绑定去绑定手机号, 该账号用过别的登录方式则让用户选择.
 */
public class LoginPresenter extends CodeLoginPresenter {

    private final LoginView view;
    /**
     * Copies of values that are also passed to the parent, kept for building the tpuser request
     * and the pages opened afterwards.
     */
    private String token;
    private String loginType = "PHONE";
    private String unionId;

    public LoginPresenter(Context context, LoginView view) {
        super(context, view, "PHONE");
        this.view = view;
    }

    @Override
    public void setToken(String token) {
        super.setToken(token);
        this.token = token;
    }

    @Override
    public void setLoginType(String loginType) {
        super.setLoginType(loginType);
        this.loginType = loginType;
    }

    /** 微信: unionId 识别同一个微信用户 */
    public void checkUnionIdAndTpUser(String unionId, String accessToken, String platform) {
        requestTpuser(platform, accessToken, unionId);
    }

    /** 微博: 由 access token 识别 */
    public void getTpuser() {
        requestTpuser(loginType, token, null);
    }

    private void requestTpuser(String platform, String accessToken, String unionId) {
        this.unionId = unionId;
        // Saved before the request so that later steps can read it from UserManager.
        UserManager.getInstance().accessToken = accessToken;
        ApiFactory.getLoginNetAPI().tpuser(platform, accessToken, unionId).enqueue(new Callback<ApiResponse<TpuserData>>() {
            @Override
            public void onResponse(Call<ApiResponse<TpuserData>> call, Response<ApiResponse<TpuserData>> response) {
                ApiResponse<TpuserData> body = response.body();
                // A missing body means there was no usable reply; a body without data shows the
                // server's msg.
                if (body == null || body.data == null) {
                    // Qualified with LoginPresenter.this because the anonymous Callback has its
                    // own onFailure.
                    LoginPresenter.this.onFailure(body == null ? "网络请求失败" : body.msg);
                } else if (body.code != 0) {
                    // A non-zero code is first checked with UserManager.isForbid and forbidSource,
                    // so a blocked account gets the block message instead of a plain error.
                    if (UserManager.isForbid(body.data.forbidSource, body.code)) {
                        onForbid(body.msg);
                    } else {
                        LoginPresenter.this.onFailure(body.msg);
                    }
                } else {
                    onTpuserSuccess(body.data, body.data.status);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<TpuserData>> call, Throwable t) {
                // Separates having no connectivity from other transport errors.
                LoginPresenter.this.onFailure(!NetworkUtils.isAvailable() ? "似乎与互联网断开链接" : "网络请求失败");
            }
        });
    }

    @Override
    public void onTpuserSuccess(TpuserData data, int status) {
        if (status == 1) {
            // Status 1 means the account is bound and ulogin holds the login result, which is
            // handled like a normal login with code 0.
            onSuccess(data.ulogin, 0);
        } else if (status == 2) {
            loadShow(false);
            // Status 2 hides loading and opens the binding page with the third-party id, the login
            // type and the unionId from the request, which is null for Weibo.
            view.toAssociatedActivity(data.tpuser, loginType, unionId);
        } else {
            loadShow(false);
            // Any other status means the account has used another login method, so the user
            // chooses, using the stored token, the user name and the old platform.
            view.showLoginChoice(token, data.user_name, data.old_platform);
        }
    }
}
