package com.ixratia.app.ui.callback;

import android.view.View;

/**
 * 网页里选图上传的页面 (WebUploadPresenter 的 view)
 */
public interface UploadFileView {

    void initView();

    void initListener();

    void initData();

    /** 页面内容所在的 view (在它上面 post 回主线程) */
    View getContextView();

    void loading(boolean isShow);

    /** 上传完成: 图片的地址交给网页 */
    void sendPicPath(String picturePath);
}
