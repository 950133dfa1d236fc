// Stand-in for the Tencent QQ open SDK (open_sdk_r*.jar, not served by any Maven registry): QQ and QZone share
// service; no QQ app is installed here.
package com.tencent.tauth;

public class UiError {
}
