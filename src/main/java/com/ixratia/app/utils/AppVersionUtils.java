/*
 * Reads this app's version from the package manager and answers Android release checks. The
 * version helpers fall back to 0 or "" when the package info cannot be read. Each isX() method is
 * true on its named release and on every later one. shouldStartMain returns the inverse of
 * ActivityStackManager's isExist flag.
 */
package com.ixratia.app.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ixratia.app.app.ActivityStackManager;

public final class AppVersionUtils {

    private AppVersionUtils() {
    }

    /**
     * Looks up the app's own package with no extra flags; it returns null only on
     * NameNotFoundException, which both callers turn into a default.
     */
    private static PackageInfo packageInfo() {
        Context context = ResourceUtils.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 清单中的 versionCode（字符串形式，用于和服务端版本号比较）
     */
    public static String getKrVersionCode() {
        PackageInfo info = packageInfo();
        // versionCode is an int, so the result is a decimal string, such as "0" when the info is
        // unavailable.
        return String.valueOf(info == null ? 0 : info.versionCode);
    }

    public static String getKrVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static boolean isJellyBeanMR1() {
        // ">=" makes each check true on its release and on every release after it.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean isJellyBeanMR2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean isKitkat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * 从通知或外部链接直接打开详情页时首页不在栈中，关闭详情后需要回到首页
     */
    public static boolean shouldStartMain() {
        return !ActivityStackManager.get().isExist;
    }
}
