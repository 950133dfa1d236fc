package com.ixratia.app.ui.callback;

import com.ixratia.app.entity.detail.UserDetail;

/**
 * "我的" 页: 登录用户的主页信息 (计数、签到状态)、未读评论数
 */
public interface PersonalView {

    void initView();

    void initData();

    void initListener();

    /** 主页信息 (含签到状态) 到达 */
    void refreshPersonalInfo(UserDetail userDetail);

    /** 已登录: 显示登录状态并刷新 */
    void setLogin();

    /** @param object 数据 (未读评论数 {@link com.ixratia.app.entity.Count}) */
    void onSuccess(Object object, int resultCode, boolean isEmpty);

    void onFailure(String message, int resultCode);
}
