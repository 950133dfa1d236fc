/*
 * Checks the installed packages against a fixed set of four package names. The static block fills
 * the map once, when the class loads, and isInstallTencentApk scans the package list for any entry
 * the map contains.
 */
package com.ixratia.app.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Description: 腾讯相关app的工具类
 */
public final class TencentAppUtils {

  /**
   * Used as a set; only the keys are checked, and every value is true.
   */
  private static final HashMap<String, Boolean> TENCENT_PACKAGES = new HashMap<>();

  static {
    TENCENT_PACKAGES.put("com.tencent.tbs", true);
    TENCENT_PACKAGES.put("com.tencent.mm", true);
    TENCENT_PACKAGES.put("com.tencent.mobileqq", true);
    TENCENT_PACKAGES.put("com.qzone", true);
  }

  /**
   * 判断是否安装过腾讯的 Tencent apk
   *
   * @param context context
   * @return boolean
   */
  public static boolean isInstallTencentApk(Context context) {
    PackageManager packageManager = context.getPackageManager();
    // Flag 0 asks for basic package info only, which is enough to compare names.
    List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
    if (pinfo != null) {
      for (int i = 0; i < pinfo.size(); i++) {
        String packageName = pinfo.get(i).packageName;
        if (!TextUtils.isEmpty(packageName)) {
          // Returns on the first match, so false means none of the four names was found; a null
          // package list also gives false.
          if (TENCENT_PACKAGES.containsKey(packageName)) {
            return true;
          }
        }
      }
    }
    return false;
  }
}
