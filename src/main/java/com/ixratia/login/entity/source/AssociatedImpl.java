/*
 * Drives the verification-code, login and profile requests for one screen and reports their
 * outcomes to the ILogin given to the constructor. getCode sends a code through an RxJava stream
 * observed on the main thread, and isLoadCode blocks a second request while one is running.
 * startTime and stopTime run a 30-second countdown that drives the code button through
 * setCodeView. login and userProfile use Retrofit enqueue callbacks. Codes 0 and 4032 count as
 * success; other codes are checked with UserManager.isForbid before being reported as a plain
 * failure.
 */
package com.ixratia.login.entity.source;

import android.os.CountDownTimer;

import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.app.utils.AccountManager.UserManager;
import com.ixratia.app.utils.NetworkUtils;
import com.ixratia.login.entity.Profile;
import com.ixratia.login.entity.SendVerifyCodeData;
import com.ixratia.login.entity.Ulogin;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AssociatedImpl {

    /**
     * Cleared in both userProfile callbacks, whatever the result.
     */
    public boolean isLogin;
    /**
     * Read only by canLogin; both flags start false, so canLogin returns true until the caller
     * sets them.
     */
    public boolean isEmptyName;
    public boolean isEmptyCode;
    public String tv_zone;//区号
    public String verify_code;//验证码
    public String mLoginType;
    public boolean isVoice;
    public String token;
    /**
     * Milliseconds per countdown tick; ALLTIME is 30 * 1000 = 30000 ms in all.
     */
    public static final int ONETIME = 1000;
    public static final int ALLTIME = 30 * ONETIME;

    public String open_id = "YOUR_WECHAT_APP_ID";//微信登录传入
    /**
     * True while a sendVerifyCode request is running; getCode returns at once while it is set.
     */
    private boolean isLoadCode;
    private TimeCount mTimeCount;
    private ILogin mILogin;

    public AssociatedImpl(ILogin login) {
        this.mILogin = login;
        mTimeCount = new TimeCount(ALLTIME, ONETIME);
    }

    /**
     * Countdown for the resend button: each tick passes the remaining whole seconds as text, e.g.
     * 12400 ms / 1000 = 12 gives "12", and finishing resets the view with no text.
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
            mILogin.setCodeView(true, (millisUntilFinished / ONETIME) + "");
        }
    }

    /**
     * Cancelling first clears any pending tick, so calling this again restarts from the full 30
     * seconds.
     */
    public void startTime() {
        mTimeCount.cancel();
        mTimeCount.start();
    }

    /**
     * cancel does not call onFinish, so it is called directly to reset the code view at once.
     */
    public void stopTime() {
        mTimeCount.cancel();
        mTimeCount.onFinish();
    }

    /**
     * The isVoice parameter shadows the field of the same name; the field is not changed here.
     */
    public void getCode(final String phone, boolean isVoice, String challenge, String validate, String seccode) {
        if (isLoadCode) return;
        isLoadCode = true;
        ApiFactory.getLoginNetAPI().sendVerifyCode(phone, isVoice, challenge, validate, seccode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ApiResponse<SendVerifyCodeData>>() {
            @Override
            public void onCompleted() {
                // Reset on both completion and error so the next getCode call is not blocked.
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
                // A response with no data is reported as a network failure before its code is
                // checked, so in the branches below bean.data is never null.
                if (bean == null || bean.data == null) {
                    mILogin.onFailure("网络请求失败");
                } else if (bean.code == 0 || bean.code == 4032) {
                    mILogin.onSuccess(bean.data, bean.code, bean.msg);
                } else {
                    // isForbid decides from the data's forbidSource and the code whether the
                    // account is blocked, which gets its own callback.
                    if (UserManager.isForbid(bean.data.forbidSource, bean.code)) {
                        mILogin.onForbid(bean.msg);
                    } else {
                        mILogin.onFailure(bean.msg);
                    }
                }
            }
        });
    }

    /**
     * Passes null in the email and password slots of ulogin, the slots that Kr36LoginImpl and
     * ForgotImpl fill.
     */
    public void login(String type, String phone, String verifyCode,  String accessToken, String openId,String challenge, String validate,String seccode) {
        ApiFactory.getLoginNetAPI().ulogin(type,phone,null,verifyCode,null,accessToken,openId,challenge,validate,seccode).enqueue(new Callback<Ulogin>() {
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
                    } else if (body.data != null && UserManager.isForbid(body.data.forbidSource, body.code)) {
                        mILogin.onForbid(body.msg);
                    } else {
                        mILogin.onFailure(body.msg);
                    }
                }
            }
        });
    }

    public boolean canLogin() {
        return !isEmptyName && !isEmptyCode;
    }

    public void userProfile() {
        ApiFactory.getUserAPI().profile().enqueue(new Callback<Profile>() {
            @Override
            public void onResponse(Call<Profile> call, Response<Profile> response) {
                isLogin = false;
                if (response == null || response.body() == null || !(response.body() instanceof Profile)) {
                    mILogin.onProfileFailure("网络请求失败");
                } else {
                    Profile body = response.body();
                    // A success code with no profile data gets its own retry message rather than
                    // the generic failure text.
                    if (body.code == 0 || body.code == 4032) {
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
                isLogin = false;
                mILogin.onProfileFailure(!NetworkUtils.isAvailable() ? "似乎与互联网断开链接" : "网络请求失败");
            }

        });
    }
}
