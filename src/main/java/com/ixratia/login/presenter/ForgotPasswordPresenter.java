/*
 * Drives the reset-password screen. Each text change goes into a ForgotImpl model, then the view's
 * submit state is refreshed from model.canLogin() and that field's delete button shows when the
 * text is non-empty. Sending a code and submitting both call the model, which answers through the
 * ILogin callbacks. Error code 4032 opens a Geetest dialog. Depending on isLogin, its GTSuccess
 * repeats either the code request or a "PHONE" login built from the stored code and password.
 */
package com.ixratia.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixratia.app.R;
import com.ixratia.app.ui.presenter.IPresenter;
import com.ixratia.app.user.TipForbidActivity;
import com.ixratia.login.entity.ProfileData;
import com.ixratia.login.entity.SendVerifyCodeData;
import com.ixratia.login.entity.TpuserData;
import com.ixratia.login.entity.UloginData;
import com.ixratia.login.entity.source.ForgotImpl;
import com.ixratia.login.entity.source.ILogin;
import com.ixratia.login.gt.GeetestCallback;
import com.ixratia.login.gt.GeetestManager;
import com.ixratia.login.ui.view.ForgotPasswordView;

public class ForgotPasswordPresenter implements IPresenter, ILogin, GeetestCallback {
    private ForgotPasswordView view;
    private ForgotImpl model;
    private Context context;

    public ForgotPasswordPresenter(Context context, ForgotPasswordView view) {
        model = new ForgotImpl(this);
        this.view = view;
        this.context = context;
    }

    @Override
    public void init() {
        view.initView();
        view.initData();
        view.initListener();
        // The zone defaults to "+86"; getPhone strips the "+" and puts the digits in front of the
        // typed name.
        setZone("+86");
    }

    public void setPhoneTv(String phoneStr) {
        // The model is updated first so that canLogin sees the new value when the submit state is
        // refreshed.
        model.setPhoneTv(phoneStr);
        view.setLoginState(model.canLogin());
        setPhoneDel(!TextUtils.isEmpty(phoneStr));
    }

    public void setCodeTv(String codeStr) {
        model.setCodeTv(codeStr);
        view.setLoginState(model.canLogin());
        setCodeDel(!TextUtils.isEmpty(codeStr));
    }

    public void setPassTv(String passStr) {
        model.setPassTv(passStr);
        view.setLoginState(model.canLogin());
        setPassDel(!TextUtils.isEmpty(passStr));
    }

    public void setIsVoice(boolean isVoice) {
        model.isVoice = isVoice;
    }

    public void stopTime() {
        model.stopTime();
    }

    @Override
    public void setCodeView(boolean isAgain, String time) {
        view.setTimeView(isAgain, time);
    }

    public void setPhoneDel(boolean isEdit) {
        view.setPhoneDel(isEdit);
    }

    public void setCodeDel(boolean isEdit) {
        view.setCodeDel(isEdit);
    }

    public void setPassDel(boolean isEdit) {
        view.setPassDel(isEdit);
    }

    public String getZone() {
        return view.getZoneTv();
    }

    public void loadShow(boolean isTrue) {
        view.loadShow(isTrue);
    }

    public void startTime() {
        // Only the name length is checked here; an empty name gives an error and no request is
        // sent.
        if (view.getNameLength() == 0) {
            view.showErrorMsg("请输入手机号");
            return;
        }
        model.getCode(getPhone(), model.isVoice, null, null, null);
    }

    public void setZone(String tv_zone) {
        model.tv_zone = tv_zone;
        view.setZone(tv_zone);
    }

    public void showZoneDialog() {
        view.showZoneDialog(model.tv_zone);
    }

    public void showMsgDialog(boolean isVoice) {
        view.showMsgDialog(isVoice);
    }

    public void getUserProfile() {
        model.userProfile();
    }

    public String getPhone() {
        return model.tv_zone.replace("+", "") + "+" + view.getName();
    }

    public void showPass() {
        // The visibility flag lives in the model, and each call flips it and mirrors the new value
        // on the view.
        model.showPass = !model.showPass;
        view.setPassShow(model.showPass);
    }

    public void login() {
        loadShow(true);
        // Submit calls reset with the joined phone, the stored code and the stored password; the
        // loader stays up until a callback hides it.
        model.reset(getPhone(), model.verify_code, model.pass);
    }

    public void setVerifyCode(String verifyCode) {
        model.verify_code = verifyCode;
    }

    @Override
    public void onForbid(String message) {
        loadShow(false);
        if (context != null) {
            TipForbidActivity.start(context, message);
        }
    }

    @Override
    public void onProfileSuccess(ProfileData profileData) {
        view.onProfileSuccess(profileData);
    }

    @Override
    public void onProfileFailure(String message) {
        view.onProfileFailure(message);
    }

    @Override
    public void GTFail(String msg) {
        view.showErrorMsg(msg);
    }

    @Override
    public void GTSuccess(String geetest_challenge, String geetest_validate, String geetest_seccode) {
        loadShow(true);
        // isLogin is set true by onSuccess(UloginData) and false by onSuccess(SendVerifyCodeData),
        // which picks the request to repeat with the challenge values.
        if (model.isLogin) {
            model.login("PHONE", getPhone(), model.verify_code, model.pass, geetest_challenge, geetest_validate,
                    geetest_seccode);
        } else {
            model.getCode(getPhone(), model.isVoice, geetest_challenge, geetest_validate, geetest_seccode);
        }
    }

    @Override
    public void onSuccess(SendVerifyCodeData sendPhoneCodeData, int errCode, String message) {
        // Marks the code request as the one to retry if a Geetest challenge follows.
        model.isLogin = false;
        view.loadShow(false);
        // The challenge fields come from the send-code reply; "1" in geetest_success becomes true.
        if (errCode == 4032) {
            GeetestManager.getInstance()
                    .openGtTest(context, sendPhoneCodeData.geetest_gt, sendPhoneCodeData.geetest_challenge, "1"
                            .equals(sendPhoneCodeData
                                    .geetest_success), this, R.layout.dialog_gt, R.id.gt_rl);
        } else {
            // A voice code shows a message dialog, while an SMS code starts the countdown that
            // calls setCodeView.
            if (model.isVoice) {
                showMsgDialog(true);
            } else {
                model.startTime();
            }
        }
    }

    @Override
    public void onSuccess(UloginData ulogindData, int erroCode) {
        // Marks the login request as the one to retry after Geetest.
        model.isLogin = true;
        view.loadShow(false);
        if (erroCode == 4032) {
            GeetestManager.getInstance()
                    .openGtTest(context, ulogindData.gt, ulogindData.challenge, "1".equals(ulogindData.success), this, R.layout
                            .dialog_gt, R.id.gt_rl);
        } else {
            view.onSuccess(ulogindData);
        }
    }

    @Override
    public void onTpuserSuccess(TpuserData tpuserData, int status) {

    }

    @Override
    public void onSuccess(String message) {
        view.onSuccess(message);
    }

    @Override
    public void onFailure(String message) {
        // Hides the loader on any failure before the message is shown.
        view.loadShow(false);
        view.showErrorMsg(message);
    }


}
