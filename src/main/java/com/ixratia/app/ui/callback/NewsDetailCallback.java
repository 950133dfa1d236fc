package com.ixratia.app.ui.callback;

/**
 * 文章 "更多" 弹窗的回调: 分享渠道、屏幕亮度、字号
 */
public interface NewsDetailCallback {

    /** @param shareType ShareChannel 的常量 */
    void onClick(int shareType);

    /** @param brightness 0-255 */
    void screenBrightness(int brightness);

    /** @param fontType 0 小, 1 标准, 2 大, 3 特大 (已存入偏好) */
    void fontSize(int fontType);
}
