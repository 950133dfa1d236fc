/*
 * Handles password login by phone or email and the profile fetch that follows, and reports the
 * results to the IKr36Login passed in. getPhoneOrEmail splits one input into the phone and email
 * slots used by login. userProfile keeps only the newest profile request: it cancels any earlier
 * one and does not report the failure that the cancellation causes. canFinishAllView carries out a
 * press-twice-to-exit check using exitTime.
 */
package com.ixratia.login.entity.source;

import android.view.View;

import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.utils.AccountManager.UserManager;
import com.ixratia.app.utils.MiscUtils;
import com.ixratia.app.utils.NetworkUtils;
import com.ixratia.login.entity.Profile;
import com.ixratia.login.entity.Ulogin;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Kr36LoginImpl {
    public boolean mShowPass;
    public boolean isLogining;
    public boolean isEmptyName = true;
    public boolean isEmptyPass = true;
    private IKr36Login mIKr36Login;
    /**
     * The latest profile request, kept so a newer call can cancel it.
     */
    private Call mProfileCall;
    /**
     * Time in milliseconds of the last press that did not count as a confirmation; starts at 0.
     */
    public long exitTime;

    public Kr36LoginImpl(IKr36Login login) {
        this.mIKr36Login = login;
    }

    /**
     * Returns true only for a second press within 2000 ms of the recorded one. For example, with
     * exitTime at 10000, a press at 11500 returns true and leaves exitTime unchanged, while a
     * press at 12500 returns false and records 12500.
     */
    public boolean canFinishAllView() {
        boolean flag;
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            exitTime = System.currentTimeMillis();
            flag = false;
        }else {
            flag = true;
        }
        return flag;
    }

    /**
     * Passes phone or email with the password and leaves the verify-code slot null;
     * getPhoneOrEmail gives the phone and email values.
     */
    public void login(String type, String phone, String email, String pass, String accessToken, String openId, String challenge, String validate, String seccode, View v) {
        ApiFactory.INSTANCE.getLoginNetAPI().ulogin(type,phone,email,null,pass,accessToken,openId,challenge,validate,seccode).enqueue(new Callback<Ulogin>() {
            @Override
            public void onFailure(Call<Ulogin> call, Throwable t) {
                mIKr36Login.onFailure(!NetworkUtils.isAvailable() ? "似乎与互联网断开链接" : "网络请求失败");
            }

            @Override
            public void onResponse(Call<Ulogin> call, Response<Ulogin> response) {
                if (response == null || response.body() == null || !(response.body() instanceof Ulogin)) {
                    mIKr36Login.onFailure("网络请求失败");
                } else {
                    Ulogin body = response.body();
                    if (body.code == 0 || body.code == 4032) {
                        mIKr36Login.onSuccess(body.data, body.code);
                    } else {
                        // data can be null on a failure code, so it is checked before forbidSource
                        // is read.
                        if (body.data != null && UserManager.isForbid(body.data.forbidSource, body.code)) {
                            mIKr36Login.onForbid(body.msg);
                        } else {
                            mIKr36Login.onFailure(body.msg);
                        }
                    }
                }
            }
        });
    }

    public boolean canLogin() {
        return !isEmptyName && !isEmptyPass;
    }

    public String[] getPhoneOrEmail(int type, String name) {
        String[] s = new String[2];
        switch (type) {
            case MiscUtils.TYPE_PHONE:
                s[0] = name;
                s[1] = null;
                break;
            case MiscUtils.TYPE_EMAIL:
                s[0] = null;
                s[1] = name;
                break;
            default:
                s[0] = null;
                s[1] = null;
        }
        return s;
    }

    public void userProfile() {
        // Cancels the previous request so that only the newest response reaches the callback.
        if (mProfileCall != null) {
            mProfileCall.cancel();
        }
        mProfileCall = ApiFactory.getUserAPI().profile();
        mProfileCall.enqueue(new Callback<Profile>() {
            @Override
            public void onResponse(Call<Profile> call, Response<Profile> response) {
                if (response == null || response.body() == null || !(response.body() instanceof Profile)) {
                    mIKr36Login.onProfileFailure("网络请求失败");
                } else {
                    Profile body = response.body();
                    if (body.code == 0 || body.code == 4032) {
                        if (body.data == null) {
                            mIKr36Login.onProfileFailure("数据异常，请重试");
                        } else {
                            mIKr36Login.onProfileSuccess(body.data);
                        }
                    } else {
                        mIKr36Login.onProfileFailure(body.msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<Profile> call, Throwable t) {
                // Retrofit reports a cancelled call through onFailure; returning here keeps a
                // replaced request from showing an error.
                if (call.isCanceled()) return;
                mIKr36Login.onProfileFailure(!NetworkUtils.isAvailable() ? "似乎与互联网断开链接" : "网络请求失败");
            }
        });
    }
}
