package com.ixratia.app.ui.mvp;

import com.ixratia.login.entity.UpLoadFormApiData;
import com.ixratia.login.entity.UploadFile;

/**
 * 个人资料页: 资料修改与头像上传的结果
 */
public interface MyDataView {

    void initView();

    void initData();

    void initListener();

    /** 上传授权 (policy + signature) 到达, 接着上传图片 */
    void onSuccess(UpLoadFormApiData data);

    /** 修改已保存; data 为修改的项 (头像 {@code REQUEST_AVATAR} 或资料 {@code REQUEST_NICKNAME}) */
    void onSuccess(Object data, int requestCode);

    void onFailure(String msg);

    void onFailure(String msg, int requestCode);

    void loadFileSuccess(UploadFile file);

    void loadFileFailure(String msg);
}
