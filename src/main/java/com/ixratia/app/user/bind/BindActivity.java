/*
 * Binds or changes the signed-in user's phone number. Sending a code posts the zone-prefixed
 * number. A 4032 reply opens a Geetest challenge, and GTSuccess then sends again with its results;
 * a 0 reply starts a 30-second resend countdown. Binding posts the number and code, then reloads
 * the profile, stores it, posts an event and closes. The progress dialog shown at the start of
 * binding is dismissed when the bind or profile request succeeds or fails.
 */
package com.ixratia.app.user.bind;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.entity.MessageEvent;
import com.ixratia.app.utils.AccountManager.UserManager;
import com.ixratia.app.utils.ToastUtils;
import com.ixratia.data.rx.ApiSubscriber;
import com.ixratia.data.rx.ResponseExtractor;
import com.ixratia.data.rx.RxSchedulers;
import com.ixratia.lib.base.BaseSimpleActivity;
import com.ixratia.login.entity.BaseBean;
import com.ixratia.login.entity.ProfileData;
import com.ixratia.login.entity.SendVerifyCodeData;
import com.ixratia.login.entity.ZoneNumberEntity;
import com.ixratia.login.gt.GeetestCallback;
import com.ixratia.login.gt.GeetestManager;
import com.ixratia.login.ui.dialog.KRProgressDialog;
import com.ixratia.login.ui.dialog.ZoneNumberDialog;
import com.trello.rxlifecycle.android.ActivityEvent;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 登录用户绑定 (或更换) 手机号: 区号 + 手机号, 验证码, 绑定后更新资料
 */
public class BindActivity extends BaseSimpleActivity implements GeetestCallback {

    private TextView zoneView;
    private EditText phoneInput;
    private EditText codeInput;
    private TextView actionCodeView;
    private KRProgressDialog progressDialog;
    /**
     * The zone keeps its "+" as shown in the view; getPhone and the zone dialog strip it.
     */
    private String zone = "+86";
    /**
     * 30-second countdown in 1-second ticks. While it runs, the code button is disabled and shows
     * the remaining seconds; onFinish restores the default label and enables it.
     */
    private final CountDownTimer timer = new CountDownTimer(30 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 29,600 ms shows as 29.
            actionCodeView.setText(getString(R.string.lgn_phone_verify_code_time, String.valueOf(millisUntilFinished / 1000)));
            actionCodeView.setEnabled(false);
        }

        @Override
        public void onFinish() {
            actionCodeView.setText(R.string.lgn_phone_verify_code_default);
            actionCodeView.setEnabled(true);
        }
    };

    public static void start(Context context) {
        context.startActivity(new Intent(context, BindActivity.class));
    }

    @Override
    protected boolean needToolbar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind;
    }

    @Override
    protected void initPage() {
        // The title depends on whether the stored user already has a phone: empty means bind,
        // otherwise change.
        setTitle(TextUtils.isEmpty(UserManager.getInstance().getPhone()) ? R.string.lgn_bind_phone_title : R.string.lgn_change_phone_title);
        zoneView = (TextView) findViewById(R.id.zone);
        phoneInput = (EditText) findViewById(R.id.phone);
        codeInput = (EditText) findViewById(R.id.code);
        actionCodeView = (TextView) findViewById(R.id.action_code);
        progressDialog = new KRProgressDialog(this);
        zoneView.setText(zone);
    }

    /** 服务器要的手机号: 不带 "+" 的区号 + "+" + 号码 */
    private String getPhone() {
        // Example: zone "+86" and input " 12345 " give "86+12345".
        return zone.replace("+", "") + "+" + phoneInput.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.zone) {
            ZoneNumberDialog.newInstance(new ZoneNumberDialog.ZoneSelectListener() {
                @Override
                public void onItemClickListener(ZoneNumberEntity entity) {
                    // The picked number is formatted back into zone with the prefix string. The
                    // dialog itself is given the current zone without "+".
                    zone = getString(R.string.lgn_phone_prefix, String.valueOf(entity.getNum()));
                    zoneView.setText(zone);
                }
            }, zone.replace("+", "")).show(getSupportFragmentManager());
        } else if (id == R.id.action_code) {
            // The first send carries no challenge values; only GTSuccess fills them in.
            sendCode(null, null, null);
        } else if (id == R.id.action_bind) {
            bind();
        } else {
            super.onClick(v);
        }
    }

    private void sendCode(String challenge, String validate, String seccode) {
        // Only emptiness is checked here; the number's format is left to the server.
        if (phoneInput.length() == 0) {
            ToastUtils.showMessage("请输入手机号");
            return;
        }
        // bindUntilEvent drops the reply if the activity is destroyed first.
        ApiFactory.getLoginNetAPI().sendVerifyCode(getPhone(), false, challenge, validate, seccode)
                .compose(RxSchedulers.switchSchedulers())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<com.ixratia.app.entity.base.ApiResponse<SendVerifyCodeData>>(null) {
                    @Override
                    protected void handleOnNext(com.ixratia.app.entity.base.ApiResponse<SendVerifyCodeData> bean) {
                        // 4032 with data means the server wants a Geetest challenge first. This
                        // activity is both the host and the callback, so the result comes back
                        // through GTSuccess or GTFail. The string "1" becomes the success flag.
                        if (bean.code == 4032 && bean.data != null) {
                            GeetestManager.getInstance().openGtTest(BindActivity.this, bean.data.geetest_gt, bean.data.geetest_challenge,
                                    "1".equals(bean.data.geetest_success), BindActivity.this, R.layout.dialog_gt, R.id.gt_rl);
                        } else if (bean.code == 0) {
                            // The countdown starts only after the server accepts the send.
                            timer.start();
                        } else {
                            ToastUtils.showMessage(bean.msg);
                        }
                    }
                });
    }

    private void bind() {
        // Both fields must be non-empty; the trimmed values are what gets sent.
        if (phoneInput.length() == 0 || codeInput.length() == 0) {
            ToastUtils.showMessage("请输入手机号和验证码");
            return;
        }
        progressDialog.show();
        // A Retrofit Callback, which on Android delivers onResponse and onFailure on the main
        // thread, so the dialog and toasts can be used directly.
        ApiFactory.getLoginNetAPI().bindPhone(getPhone(), codeInput.getText().toString().trim()).enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                BaseBean body = response.body();
                // A null body, for example from a non-2xx response, is shown as a network failure;
                // a body with a nonzero code shows the server's message. On success the dialog
                // stays up until the profile reload ends.
                if (body == null || body.code != 0) {
                    progressDialog.dismiss();
                    ToastUtils.showMessage(body == null ? "网络请求失败" : body.msg);
                } else {
                    refreshProfile();
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                progressDialog.dismiss();
                ToastUtils.showMessage("网络请求失败");
            }
        });
    }

    /** 绑定成功: 重新取资料 (带上新手机号) */
    private void refreshProfile() {
        ApiFactory.getUserAPI().userProfile()
                .map(ResponseExtractor.<ProfileData>extractResponse())
                .compose(RxSchedulers.<ProfileData>switchSchedulers())
                .compose(this.<ProfileData>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<ProfileData>(null) {
                    @Override
                    protected void handleOnNext(ProfileData profileData) {
                        progressDialog.dismiss();
                        // The profile is stored before event 1022 is posted, so anyone handling
                        // the event reads the new data.
                        UserManager.getInstance().setProfileData(profileData);
                        EventBus.getDefault().post(new MessageEvent(1022));
                        ToastUtils.showMessage(R.string.lgn_bind_success);
                        finish();
                    }

                    @Override
                    protected void onError(Throwable e, boolean isNetworkError) {
                        // The dialog closes before the base handler reports the error, and the
                        // screen stays open.
                        progressDialog.dismiss();
                        super.onError(e, isNetworkError);
                    }
                });
    }

    @Override
    public void GTFail(String error) {
        // GTFail only shows the error; no code is sent.
        ToastUtils.showMessage(error);
    }

    @Override
    public void GTSuccess(String challenge, String validate, String seccode) {
        sendCode(challenge, validate, seccode);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from touching the views after the activity is destroyed.
        timer.cancel();
        super.onDestroy();
    }
}
