/*
 * Contract for account plus password sign-in, where the account can be a phone number or an
 * e-mail. Callers read the name and password and their lengths, toggle the delete, show-password
 * and login controls, and report loading, failures, profile and login results.
 */
package com.ixratia.login.ui.view;

import android.view.View;

import com.ixratia.login.entity.ProfileData;
import com.ixratia.login.entity.UloginData;

/**
 * 36Kr 账号 (手机号或邮箱) + 密码登录
 */
public interface KRLoginView {
    void initView();

    void initData();

    void initListener();

    void deletePass();

    void deleteShow(boolean visible);

    View getContextView();

    String getName();

    int getNameLength();

    String getPass();

    int getPassLength();

    void loadShow(boolean visible);

    void onFail();

    void onFailure(String error);

    void onProfileFailure(String message);

    void onProfileSuccess(ProfileData data);

    void onSccuess(UloginData data);

    void setLoginView(boolean enabled);

    void showPass(boolean isShow);
}
