/*
 * Drives the verification-code login screen. Input state goes into an AssociatedImpl model, the
 * model answers through the ILogin callbacks here, and results are pushed onto CodeLoginView.
 * Sending a code and logging in can both come back with error code 4032, which opens a Geetest
 * dialog. GTSuccess then repeats whichever request the model's isLogin flag marks as last
 * answered, this time with the challenge values. Phone strings are built as zone digits, "+", then
 * the typed name, and the Weibo and WeChat callbacks fill in the avatar and nickname.
 */
package com.ixratia.login.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;

import com.ixratia.app.R;
import com.ixratia.app.ui.presenter.IPresenter;
import com.ixratia.app.user.TipForbidActivity;
import com.ixratia.app.utils.AccountManager;
import com.ixratia.app.utils.MiscUtils;
import com.ixratia.login.callback.SocialInfoCallback;
import com.ixratia.login.callback.SocialUserCallback;
import com.ixratia.login.entity.ProfileData;
import com.ixratia.login.entity.SendVerifyCodeData;
import com.ixratia.login.entity.TpuserData;
import com.ixratia.login.entity.UloginData;
import com.ixratia.login.entity.WXUserInfo;
import com.ixratia.login.entity.WeiboUser;
import com.ixratia.login.entity.source.AssociatedImpl;
import com.ixratia.login.entity.source.ILogin;
import com.ixratia.login.gt.GeetestCallback;
import com.ixratia.login.gt.GeetestManager;
import com.ixratia.login.social.WeChatAuth;
import com.ixratia.login.social.WeiboAuth;
import com.ixratia.login.ui.view.CodeLoginView;

public class CodeLoginPresenter implements IPresenter, SocialInfoCallback, SocialUserCallback, ILogin, GeetestCallback {
    private CodeLoginView view;
    private AssociatedImpl model;
    private Context context;
    /**
     * Tracks whether the up animation is showing, so startUpAnim and startDownAnim only act on a
     * real change of state.
     */
    private boolean isAnimUp = false;
    /**
     * Login type used when the model holds a token; login() falls back to "PHONE" when the token
     * is empty.
     */
    private String defaultLoginType;

    public CodeLoginPresenter(Context context, CodeLoginView view, String loginType) {
        this.context = context;
        this.view = view;
        model = new AssociatedImpl(this);
        defaultLoginType = loginType;
    }

    @Override
    public void GTFail(String error) {
        view.showErrorMsg(error);
    }

    @Override
    public void GTSuccess(String geetest_challenge, String geetest_validate, String geetest_seccode) {
        loadShow(true);
        // isLogin is true after a login response and false after a send-code response, so the
        // retry targets the request that raised the challenge.
        if (model.isLogin) {
            model.login(model.mLoginType, getPhone(), model.verify_code, model.token, model.open_id, geetest_challenge, geetest_validate, geetest_seccode);
        } else {
            model.getCode(getPhone(), model.isVoice, geetest_challenge, geetest_validate, geetest_seccode);
        }
    }

    @Override
    public void init() {
        view.initView();
        // The default zone is set before initData, and setZone keeps the model and the view in
        // step.
        setZone("+86");
        view.initData();
        view.initListener();
        // Seeds the model token from the stored access token; login() picks the login type from
        // whether this is empty.
        model.token = AccountManager.UserManager.getInstance().accessToken;
    }

    public void deletePhone() {
        view.deletePhone();
    }

    public void setCodeStatus(boolean isEmptyCode) {
        model.isEmptyCode = isEmptyCode;
    }

    public void setToken(String token) {
        model.token = token;
    }

    public void setLoginType(String loginType) {
        defaultLoginType = loginType;
    }

    public void setIsVoice(boolean isVoice) {
        model.isVoice = isVoice;
    }

    public void setVerifyCode(String verifyCode) {
        model.verify_code = verifyCode;
    }

    public void stopTime() {
        model.stopTime();
    }

    public void setNameStatus(boolean isEmptyName) {
        model.isEmptyName = isEmptyName;
    }

    @Override
    public void setCodeView(boolean isAgain, String time) {
        view.setTimeView(isAgain, time);
    }

    public void startDownAnim() {
        if (isAnimUp) {
            isAnimUp = false;
            view.startDownAnim();
        }
    }

    public void canLogin() {
        String name = view.getName();
        // Login is enabled only when the model check passes, the name validates to a type other
        // than TYPE_NONE, the name has at least 6 characters and the code has at least one.
        view.setLoginView(model.canLogin() && MiscUtils.validateNameType(name) != MiscUtils.TYPE_NONE && view.getNameLength() >= 6 && view.getCodeLength
                () >= 1);
    }

    public void showPhoneDelete() {
        view.showPhoneDelete(view.getNameLength() != 0);
    }

    public void startAnim(View title, Animation animation) {
        view.startAnim(title, animation);
    }

    public void startUpAnim() {
        if (!isAnimUp) {
            isAnimUp = true;
            view.startUpAnim();
        }
    }

    public String getZone() {
        return view.getZoneTv().toString();
    }

    public void loadShow(boolean isTrue) {
        view.loadShow(isTrue);
    }

    public void startTime() {
        // An empty name shows an error and sends no request.
        if (view.getNameLength() == 0) {
            view.showErrorMsg("请输入手机号");
            return;
        }
        // Builds the same string as getPhone: zone "+86" with name "12345" gives "86+12345". The
        // Geetest arguments are null because no challenge has been solved yet.
        model.getCode(model.tv_zone.replace("+", "") + "+" + view.getName(), model.isVoice, null, null, null);
    }

    public void login() {
        loadShow(true);
        // For example, an empty token sends type "PHONE", while a token such as "abc" sends
        // defaultLoginType.
        if (TextUtils.isEmpty(model.token)) {
            // The chosen type is stored in the model so that GTSuccess can resend the same login.
            model.mLoginType = "PHONE";
        } else {
            model.mLoginType = defaultLoginType;
        }
        model.login(model.mLoginType, getPhone(), model.verify_code, model.token, model.open_id, null, null, null);
    }

    public void setZone(String tv_zone) {
        model.tv_zone = tv_zone;
        view.setZone(tv_zone);
    }

    public void showZoneDialog() {
        view.showZoneDialog(model.tv_zone);
    }

    public void getWeiboUserInfo() {
        loadShow(true);
        WeiboAuth.getInstance().getWeiboUserInfo(this);
    }

    public void getWeChatUserInfo() {
        loadShow(true);
        WeChatAuth.getInstance().getUserInfo(AccountManager.UserManager.getInstance().accessToken, AccountManager.UserManager.getInstance().openId, this);
    }

    public void showMsgDialog(boolean isVoice) {
        view.showMsgDialog(isVoice);
    }

    public void getUserProfile() {
        model.userProfile();
    }

    public String getPhone() {
        // replace removes every "+" from the zone before the separator "+" is added.
        return model.tv_zone.replace("+", "") + "+" + view.getName();
    }

    @Override
    public void onSuccess(SendVerifyCodeData sendPhoneCodeData, int errCode, String message) {
        // Records that this response was for a code request, so a Geetest retry calls getCode.
        model.isLogin = false;
        view.loadShow(false);
        if (errCode == 4032) {
            // The gt, challenge and success fields come from the server reply; "1" in success
            // becomes true. The dialog reports back through GTFail or GTSuccess here.
            GeetestManager.getInstance()
                    .openGtTest(context, sendPhoneCodeData.geetest_gt, sendPhoneCodeData.geetest_challenge, "1"
                            .equals(sendPhoneCodeData
                                    .geetest_success), this, R.layout.dialog_gt, R.id.gt_rl);
        } else {
            // A voice code shows a message dialog instead of starting the resend countdown.
            if (model.isVoice) {
                showMsgDialog(true);
            } else {
                model.startTime();
            }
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
    public void onSuccess(UloginData ulogindData, int erroCode) {
        // Marks login as the request to repeat once Geetest is passed.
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
    public void onForbid(String message) {
        // Hides the loader before opening the forbid screen; with a null context nothing is
        // opened.
        loadShow(false);
        if (context != null) {
            TipForbidActivity.start(context, message);
        }
    }

    @Override
    public void onSuccess(String message) {
        view.onSuccess(message);
    }

    @Override
    public void onFailure(String message) {
        // Every failed request ends the loader here, before the message is shown.
        loadShow(false);
        view.showErrorMsg(message);
    }

    @Override
    public void onGetWeiboInfoSuccess(WeiboUser weiboUser, String accessToken) {
        view.loadShow(false);
        // A null user leaves the avatar and name as they are, while the failure callback clears
        // both to empty strings.
        if (weiboUser != null) {
            view.setHeaderImage(weiboUser.getAvatar_large());
            view.setNickName(weiboUser.getScreen_name());
        }
    }

    @Override
    public void onGetWeiboInfoFailure() {
        view.loadShow(false);
        view.setHeaderImage("");
        view.setNickName("");
    }

    @Override
    public void onSuccess(WXUserInfo wxUserInfo, String token) {
        // Hides the loader that getWeChatUserInfo showed, then shows the WeChat avatar and
        // nickname.
        view.loadShow(false);
        view.setHeaderImage(wxUserInfo.headimgurl);
        view.setNickName(wxUserInfo.nickname);
    }
}
