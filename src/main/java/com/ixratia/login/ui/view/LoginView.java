/*
 * Narrows CodeLoginView for the main login screen. The zone is a TextView, two extra calls send a
 * third-party sign-in either to a login choice or to phone binding, and defaults make the
 * animation, avatar and nickname methods no-ops, so implementers can leave them out.
 */
package com.ixratia.login.ui.view;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * 登录页: 手机号 + 验证码 (同 {@link CodeLoginView}), 另有微信、微博登录;
 * 它没有第三方头像、昵称和动画.
 */
public interface LoginView extends CodeLoginView {

    @Override
    TextView getZoneTv();

    /** 第三方账号对应的 36Kr 账号曾用别的方式登录: 让用户选择 */
    void showLoginChoice(String accessToken, String userName, String oldPlatformType);

    /** 第三方账号还没有绑定: 去绑定手机号 */
    void toAssociatedActivity(String tpuser, String platformType, String unionId);

    @Override
    default void startDownAnim() {
    }

    @Override
    default void startUpAnim() {
    }

    @Override
    default void startAnim(View view, Animation animation) {
    }

    @Override
    default void setHeaderImage(String url) {
    }

    @Override
    default void setNickName(String name) {
    }
}
