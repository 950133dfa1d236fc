/*
 * Small helpers for notification and app-settings access, external storage state, download status
 * ranges, and readable size and duration strings.
 */
package com.ixratia.app.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import java.util.Locale;

public final class CommonUtils {

    private CommonUtils() {
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 打开本应用的系统详情页（用户在此开启通知）
     */
    public static void gotoAppDetailSettingIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Added in every case, so any Context can launch the settings page, not only an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isMediaMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 下载状态 101 开始、102 连接中、103 已连接、104 下载中 都算正在下载
     * （105 完成、106 暂停、107 取消、108 失败）
     */
    public static boolean isDownloading(int status) {
        // Both bounds are inclusive: 101 and 104 count, 105 does not.
        return status >= 101 && status <= 104;
    }

    /**
     * 文件大小，单位 M
     */
    public static String getCapacity(long bytes) {
        // Divides by 1048576 (1024 × 1024), so 1572864 bytes gives "1.5M"; Locale.US keeps the
        // decimal separator a dot.
        return String.format(Locale.US, "%.1fM", bytes / 1048576f);
    }

    /**
     * 已下载/总大小，单位 M
     */
    public static String getDownloadPerSize(long finished, long length) {
        return getCapacity(finished) + "/" + getCapacity(length);
    }

    /**
     * 时长（秒）格式化为 mm:ss，超过一小时为 h:mm:ss
     */
    public static String stringForTime(long duration) {
        // Example: 3725 seconds gives 1 hour, 2 minutes and 5 seconds, printed "1:02:05"; 125
        // seconds prints "02:05".
        long seconds = duration % 60;
        long minutes = (duration / 60) % 60;
        long hours = duration / 3600;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
