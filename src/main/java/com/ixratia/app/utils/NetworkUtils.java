/*
 * Answers three yes/no questions about the active network, taken from the connectivity service of
 * the base application: whether it is available, whether it is a 2G-class mobile link, and whether
 * it is Wi-Fi. Each method swallows any exception and then reports false, so false can also mean
 * the check failed.
 */
package com.ixratia.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ixratia.app.app.KrApplication;

public class NetworkUtils {

  /**
   * 网络是否可用
   */
  public static boolean isAvailable() {
    try {
      ConnectivityManager cm = (ConnectivityManager) KrApplication.getBaseApplication().getSystemService(Context.CONNECTIVITY_SERVICE); // 获取网络服务
      NetworkInfo info = cm.getActiveNetworkInfo(); // 获取活动网络连接信息
      if (info == null) { // 没有可用的网络
        // No active network counts as unavailable.
        return false;
      }
      return info.isAvailable();
    } catch (Exception e) {
    }
    return false;
  }

  /**
   * 2G
   */
  public static boolean is2G() {
    try {
      ConnectivityManager cm = (ConnectivityManager) KrApplication.getBaseApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
      // A missing service or no active network gives false before any type check.
      if (cm == null || cm.getActiveNetworkInfo() == null) {
        return false;
      }
      NetworkInfo info = cm.getActiveNetworkInfo();
      // Only the mobile connection types are examined. Wi-Fi or any other type drops through to
      // false.
      if (info.getType() == ConnectivityManager.TYPE_MOBILE || info.getType() == ConnectivityManager.TYPE_MOBILE_DUN || info.getType() == ConnectivityManager.TYPE_MOBILE_HIPRI || info.getType() == ConnectivityManager.TYPE_MOBILE_MMS || info.getType() == ConnectivityManager.TYPE_MOBILE_SUPL) {
        switch (info.getSubtype()) {
          // GPRS, EDGE, CDMA, 1xRTT and iDEN count as 2G; every other subtype returns false.
          case TelephonyManager.NETWORK_TYPE_GPRS:
          case TelephonyManager.NETWORK_TYPE_EDGE:
          case TelephonyManager.NETWORK_TYPE_CDMA:
          case TelephonyManager.NETWORK_TYPE_1xRTT:
          case TelephonyManager.NETWORK_TYPE_IDEN:
            return true;
          default:
            return false;
        }
      }
    } catch (Exception e) {
    }
    return false;
  }

  /**
   * WIFI是否可用
   */
  public static boolean isWifi() {
    try {
      ConnectivityManager cm = (ConnectivityManager) KrApplication.getBaseApplication().getSystemService(Context.CONNECTIVITY_SERVICE); // 获取网络服务
      NetworkInfo info = cm.getActiveNetworkInfo(); // 获取活动网络连接信息
      if (info == null) { // 没有可用的网络
        return false;
      }
      // True only when the active network's type is Wi-Fi.
      return info.getType() == ConnectivityManager.TYPE_WIFI;
    } catch (Exception e) {
    }
    return false;
  }
}
