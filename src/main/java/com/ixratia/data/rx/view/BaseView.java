/*
 * Implemented by pages that can show or hide a modal loading dialog.
 */
package com.ixratia.data.rx.view;

/**
 * 能显示加载对话框的页面
 */
public interface BaseView {

    void showLoadingDialog(boolean show);
}
