/*
 * Drives password login by phone or email. login() validates the typed name, splits it through
 * Kr36LoginImpl, and calls the model, which replies through the IKr36Login callbacks.
 * model.isLogining blocks overlapping requests, and loginFinish clears it in the success, forbid
 * and failure callbacks. On error code 4032 a Geetest dialog opens, and GTSuccess runs login again
 * with the challenge values and the remembered WeChat flag.
 */
package com.ixratia.login.presenter;

import android.content.Context;

import com.ixratia.app.R;
import com.ixratia.app.ui.presenter.IPresenter;
import com.ixratia.app.user.TipForbidActivity;
import com.ixratia.app.utils.AccountManager;
import com.ixratia.app.utils.MiscUtils;
import com.ixratia.login.entity.ProfileData;
import com.ixratia.login.entity.UloginData;
import com.ixratia.login.entity.source.IKr36Login;
import com.ixratia.login.entity.source.Kr36LoginImpl;
import com.ixratia.login.gt.GeetestCallback;
import com.ixratia.login.gt.GeetestManager;
import com.ixratia.login.ui.view.KRLoginView;

public class PassLoginPresenter implements IPresenter, IKr36Login, GeetestCallback {
    private KRLoginView view;
    private Kr36LoginImpl model;
    private Context context;
    /**
     * Remembered so that a Geetest retry repeats a WeChat login; the shown code only ever sets it
     * to true.
     */
    private boolean isWechatLogin;

    public PassLoginPresenter(Context context, KRLoginView view) {
        this.context = context;
        this.view = view;
        model = new Kr36LoginImpl(this);
    }

    @Override
    public void init() {
        view.initView();
        view.initData();
        view.initListener();
    }

    public void deletePass() {
        view.deletePass();
    }

    public void setNameStatus(boolean isEmptyName) {
        model.isEmptyName = isEmptyName;
    }

    public void setPassStatus(boolean isEmptyPass) {
        model.isEmptyPass = isEmptyPass;
    }

    public void deleteShow(boolean isEdit) {
        view.deleteShow(isEdit);
    }

    public void login(boolean isWebChatLogin, String geetest_challenge, String geetest_validate, String geetest_seccode) {
        // Extra taps are ignored while a request is pending.
        if (model.isLogining) {
            return;
        }
        String name = view.getName();
        int type = MiscUtils.validateNameType(name);
        // A name that matches neither type fails at once through onFailure, with no request sent.
        if (type == MiscUtils.TYPE_NONE) {
            onFailure("手机号/邮箱格式错误");
            return;
        }
        String[] split = model.getPhoneOrEmail(type, name);
        // Set before the request so that re-entry is blocked until a callback runs loginFinish.
        model.isLogining = true;
        view.loadShow(true);
        String loginType = null;
        String token = null;
        String appId = null;
        // A WeChat login sends the stored access token and an app id; otherwise the type string
        // comes from the validateNameType overload for the detected type.
        if (isWebChatLogin) {
            this.isWechatLogin = true;
            loginType = "WECHAT";
            token = AccountManager.UserManager.getInstance().accessToken;
            appId = "YOUR_WECHAT_APP_ID";
        } else {
            loginType = MiscUtils.validateNameType(type);
        }
        // The two parts of the split name go out as separate arguments, together with the password
        // from the view and any Geetest values.
        model.login(loginType, split[0], split[1], view.getPass(), token, appId, geetest_challenge,
                geetest_validate, geetest_seccode, view.getContextView());
    }

    public void canLogin() {
        view.getName();
        view.setLoginView(model.canLogin() && view.getNameLength() >= 0 && view.getPassLength() >= 0);
    }

    public void loginFinish() {
        view.loadShow(false);
        model.isLogining = false;
    }

    public void showPass() {
        model.mShowPass = !model.mShowPass;
        view.showPass(model.mShowPass);
    }

    public void getUserProfile() {
        model.userProfile();
    }

    @Override
    public void onSuccess(UloginData ulogindData, int errorCode) {
        // Clears isLogining first, so that the login rerun by GTSuccess is not dropped by the
        // guard.
        loginFinish();
        if (errorCode == 4032) {
            GeetestManager.getInstance()
                    .openGtTest(context, ulogindData.gt, ulogindData.challenge, "1".equals(ulogindData.success), this, R.layout
                            .dialog_gt, R.id.gt_rl);
        } else {
            view.onSccuess(ulogindData);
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
    public void onForbid(String message) {
        loginFinish();
        if (context != null) {
            TipForbidActivity.start(context, message);
        }
    }

    @Override
    public void onFailure(String message) {
        loginFinish();
        view.onFailure(message);
    }

    @Override
    public void GTFail(String msg) {
        // A failed challenge only shows the message; isLogining was already cleared by the earlier
        // callback.
        view.onFailure(msg);
    }

    @Override
    public void GTSuccess(String geetest_challenge, String geetest_validate, String geetest_seccode) {
        login(isWechatLogin, geetest_challenge, geetest_validate, geetest_seccode);
    }
}
