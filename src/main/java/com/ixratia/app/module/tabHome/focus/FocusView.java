/*
 * Lets the focus presenter switch its page to the login entry.
 */
package com.ixratia.app.module.tabHome.focus;

/**
 * 首页关注列表的页面: 未登录时显示登录入口
 */
public interface FocusView {

    void showLoginPage(boolean isNightMode);
}
