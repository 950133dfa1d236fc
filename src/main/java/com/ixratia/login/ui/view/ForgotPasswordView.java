/*
 * Contract for the screen that resets a password with a phone verification code. Callers read the
 * phone, code and password input, and push back delete-button and password-visibility states, the
 * resend countdown, the zone, loading, errors, and profile and login results.
 */
package com.ixratia.login.ui.view;

import com.ixratia.login.entity.ProfileData;
import com.ixratia.login.entity.UloginData;

/**
 * 用手机验证码重设密码, 成功后用新密码登录
 */
public interface ForgotPasswordView {
    void initView();

    void initData();

    void initListener();

    void deletePhone();

    int getCodeLength();

    String getName();

    int getNameLength();

    int getPassLength();

    /**
     * Unlike CodeLoginView, the zone is read here as a String.
     */
    String getZoneTv();

    void loadShow(boolean show);

    void onProfileFailure(String error);

    void onProfileSuccess(ProfileData data);

    void onSuccess(UloginData data);

    void onSuccess(String desc);

    void setCodeDel(boolean del);

    void setLoginState(boolean state);

    void setPassDel(boolean del);

    void setPassShow(boolean show);

    void setPhoneDel(boolean del);

    void setTimeView(boolean isCounting, String time);

    void setZone(String num);

    void showErrorMsg(String desc);

    void showMsgDialog(boolean isVoice);

    void showPhoneDelete(boolean del);

    void showZoneDialog(String num);
}
