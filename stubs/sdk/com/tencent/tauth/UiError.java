// Stand-in for the Tencent QQ open SDK (open_sdk_r*.jar, not served by any Maven registry): QQ and QZone share
// service; no QQ app is installed here.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
