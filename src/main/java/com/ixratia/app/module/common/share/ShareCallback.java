/*
 * Reports whether saving a share image to a file succeeded or failed.
 */
package com.ixratia.app.module.common.share;

/**
 * 分享图片时图片保存的结果
 */
public interface ShareCallback {

    void onSave();

    void onError();
}
