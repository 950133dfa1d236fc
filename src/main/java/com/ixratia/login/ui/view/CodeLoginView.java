/*
 * Contract a screen implements for phone number plus verification code login. Callers read the
 * phone, its length, the code length and the zone, and push back the resend countdown, the login
 * button state, loading, errors, the zone and message dialogs, profile and login results, and a
 * third-party avatar and nickname.
 */
package com.ixratia.login.ui.view;

import android.view.View;
import android.view.animation.Animation;

import com.ixratia.login.entity.ProfileData;
import com.ixratia.login.entity.UloginData;

/**
 * 手机号 + 验证码登录 (绑定手机号页面): 第三方账号的头像和昵称, 输入框上下移动的动画
 */
public interface CodeLoginView {
    void initView();

    void initData();

    void initListener();

    void deletePhone();

    void setTimeView(boolean isTime, String time);

    void startDownAnim();

    void startUpAnim();

    void startAnim(View view, Animation animation);

    String getName();

    int getNameLength();

    int getCodeLength();

    void setLoginView(boolean enabled);

    void showPhoneDelete(boolean visible);

    /**
     * Declared as Object; LoginView narrows it to TextView.
     */
    Object getZoneTv();

    void loadShow(boolean visible);

    void showErrorMsg(String msg);

    void setZone(String zone);

    void showZoneDialog(String oldZone);

    void showMsgDialog(boolean isVoice);

    void onProfileSuccess(ProfileData data);

    void onProfileFailure(String msg);

    void onSuccess(UloginData data);

    void onSuccess(String msg);

    void setHeaderImage(String url);

    void setNickName(String name);
}
