/*
 * Backs a password-reset screen: a verification code is sent, then reset sets a new password, and
 * if the reset succeeds it logs in with that password. The isEmpty flags start true and are
 * updated by the setPhoneTv, setCodeTv and setPassTv setters, so canLogin stays false until all
 * three inputs pass their checks. Every request reports through the shared ILogin. A 30-second
 * countdown timer disables the resend button after each request.
 */
package com.ixratia.login.entity.source;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.app.utils.AccountManager.UserManager;
import com.ixratia.app.utils.NetworkUtils;
import com.ixratia.login.entity.BaseBean;
import com.ixratia.login.entity.Profile;
import com.ixratia.login.entity.SendVerifyCodeData;
import com.ixratia.login.entity.Ulogin;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ForgotImpl {
    public boolean showPass;
    public boolean isLogin;
    /**
     * All three start true so the form is invalid until each input has been checked.
     */
    public boolean isEmptyName = true;
    public boolean isEmptyCode = true;
    public boolean isEmptyPass = true;
    public String tv_zone;//区号
    public String verify_code;//验证码
    public String pass;
    public boolean isVoice;
    /**
     * Guards getCode against overlapping requests; cleared when the request completes or fails.
     */
    private boolean isLoadCode;
    private TimeCount mTimeCount;
    private ILogin mILogin;

    public ForgotImpl(ILogin login) {
        this.mILogin = login;
        // 30 seconds in total, ticking once per second.
        mTimeCount = new TimeCount(30000L, 1000L);
    }

    /**
     * Each tick passes the remaining seconds, e.g. 7800 ms / 1000 = 7 gives "7"; finishing resets
     * the view with no text.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisUntilFinished, long countDownInterval) {
            super(millisUntilFinished, countDownInterval);
        }

        @Override
        public void onFinish() {
            mILogin.setCodeView(false, null);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mILogin.setCodeView(true, (millisUntilFinished / 1000L) + "");
        }
    }

    /**
     * Cancel before start so a restart begins again from 30 seconds.
     */
    public void startTime() {
        mTimeCount.cancel();
        mTimeCount.start();
    }

    /**
     * onFinish is called directly because cancel alone does not trigger it.
     */
    public void stopTime() {
        mTimeCount.cancel();
        mTimeCount.onFinish();
    }

    /**
     * Only the flag is updated; the phone text is not stored. Empty input or fewer than 6
     * characters counts as empty, e.g. "12345" sets isEmptyName to true and "123456" sets it to
     * false.
     */
    public void setPhoneTv(String name) {
        if (TextUtils.isEmpty(name) || name.length() < 6) {
            isEmptyName = true;
        } else {
            isEmptyName = false;
        }
    }

    /**
     * Stores the code; any non-empty text is accepted.
     */
    public void setCodeTv(String name) {
        verify_code = name;
        if (TextUtils.isEmpty(verify_code)) {
            isEmptyCode = true;
        } else {
            isEmptyCode = false;
        }
    }

    /**
     * Stores the password and counts it as empty below 6 characters, the same minimum as the phone
     * check.
     */
    public void setPassTv(String name) {
        pass = name;
        if (TextUtils.isEmpty(pass) || pass.length() < 6) {
            isEmptyPass = true;
        } else {
            isEmptyPass = false;
        }
    }

    /**
     * Unlike login, the response's forbidSource is not checked, so every non-success code goes to
     * onFailure.
     */
    public void getCode(final String phone, boolean isVoice, String challenge, String validate, String seccode) {
        if (isLoadCode) return;
        isLoadCode = true;
        ApiFactory.getLoginNetAPI().sendVerifyCode(phone, isVoice, challenge, validate, seccode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ApiResponse<SendVerifyCodeData>>() {
            @Override
            public void onCompleted() {
                isLoadCode = false;
            }

            @Override
            public void onError(Throwable e) {
                isLoadCode = false;
                mILogin.onFailure(!NetworkUtils.isAvailable() ? "似乎与互联网断开链接" : "网络请求失败");
            }

            @Override
            public void onNext(ApiResponse<SendVerifyCodeData> bean) {
                if (mILogin == null) {
                    return;
                }
                // Missing data is reported as a failure before the code is checked.
                if (bean == null || bean.data == null) {
                    mILogin.onFailure("网络请求失败");
                } else if (bean.code == 0 || bean.code == 4032) {
                    mILogin.onSuccess(bean.data, bean.code, bean.msg);
                } else {
                    mILogin.onFailure(bean.msg);
                }
            }
        });
    }

    /**
     * Sends the type "phone" with the new password; the response code chooses between logging in
     * at once and reporting directly.
     */
    public void reset(final String phone, String code, final String pass) {
        ApiFactory.getLoginNetAPI().reset("phone", phone, code, pass).enqueue(new Callback<BaseBean>() {
            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                mILogin.onFailure(!NetworkUtils.isAvailable() ? "似乎与互联网断开链接" : "网络请求失败");
            }

            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                if (response == null || response.body() == null || !(response.body() instanceof BaseBean)) {
                    mILogin.onFailure("网络请求失败");
                } else {
                    BaseBean body = response.body();
                    if (body.code == 0 || body.code == 4032) {
                        // Code 0 chains into login, so the caller's onSuccess comes from the login
                        // response; 4032 calls onSuccess with null data and no login.
                        if (body.code == 0) {
                            // Logs in by password, with the verify code and the challenge,
                            // validate and seccode values all null.
                            login("PHONE",phone,null,pass,null,null,null);
                        }else {
                            mILogin.onSuccess(null, body.code);
                        }
                    } else {
                        mILogin.onFailure(body.msg);
                    }
                }
            }
        });
    }

    /**
     * Fills the verify-code and password slots of ulogin and leaves the email and third-party
     * token slots null.
     */
    public void login(String type, String phone, String verifyCode,String pass, String challenge, String validate, String seccode) {
        ApiFactory.getLoginNetAPI().ulogin(type,phone,null,verifyCode,pass,null,null,challenge,validate,seccode).enqueue(new Callback<Ulogin>() {
            @Override
            public void onFailure(Call<Ulogin> call, Throwable t) {
                mILogin.onFailure(!NetworkUtils.isAvailable() ? "似乎与互联网断开链接" : "网络请求失败");
            }

            @Override
            public void onResponse(Call<Ulogin> call, Response<Ulogin> response) {
                if (response == null || response.body() == null || !(response.body() instanceof Ulogin)) {
                    mILogin.onFailure("网络请求失败");
                } else {
                    Ulogin body = response.body();
                    if (body.code == 0 || body.code == 4032) {
                        mILogin.onSuccess(body.data, body.code);
                    } else {
                        // data is null-checked because the success check above does not require
                        // it.
                        if (body.data != null && UserManager.isForbid(body.data.forbidSource,body.code)){
                            mILogin.onForbid(body.msg);
                        }else {
                            mILogin.onFailure(body.msg);
                        }
                    }
                }
            }
        });
    }



    /**
     * Needs all three inputs, unlike AssociatedImpl, which has no password.
     */
    public boolean canLogin() {
        return !isEmptyName && !isEmptyCode && !isEmptyPass;
    }

    public void userProfile() {
        ApiFactory.getUserAPI().profile().enqueue(new Callback<Profile>() {
            @Override
            public void onResponse(Call<Profile> call, Response<Profile> response) {
                if (response == null || response.body() == null || !(response.body() instanceof Profile)) {
                    mILogin.onProfileFailure("网络请求失败");
                } else {
                    Profile body = response.body();
                    if (body.code == 0 || body.code == 4032) {
                        // A success code without profile data gets its own retry message.
                        if (body.data == null) {
                            mILogin.onProfileFailure("数据异常，请重试");
                        } else {
                            mILogin.onProfileSuccess(body.data);
                        }
                    } else {
                        mILogin.onProfileFailure(body.msg);
                    }

                }
            }

            @Override
            public void onFailure(Call<Profile> call, Throwable t) {
                mILogin.onProfileFailure(!NetworkUtils.isAvailable() ? "似乎与互联网断开链接" : "网络请求失败");
            }

        });
    }
}
