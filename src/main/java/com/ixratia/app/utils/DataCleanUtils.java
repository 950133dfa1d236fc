/*
 * Measures and empties the app's internal cache directory, and also the external one while
 * external storage is mounted. getFolderSize walks each tree recursively and formatSize turns the
 * byte total into a display string. clearAllCache deletes every child of both roots through
 * FileUtils.deleteDir but keeps the roots themselves.
 */
package com.ixratia.app.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 设置页的缓存大小与清除缓存：内部缓存目录和外部缓存目录。
 */
public final class DataCleanUtils {

    private DataCleanUtils() {
    }

    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        if (CommonUtils.isMediaMounted()) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return formatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteChildren(context.getCacheDir());
        if (CommonUtils.isMediaMounted()) {
            deleteChildren(context.getExternalCacheDir());
        }
    }

    private static long getFolderSize(File file) {
        // A null root, as when the external cache is unavailable, or a missing path counts as 0
        // bytes.
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null for an unreadable directory or on an I/O error, so such a
        // directory adds nothing.
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                FileUtils.deleteDir(child);
            }
        }
    }

    private static String formatSize(long size) {
        if (size < 1024) return size + "B";
        String[] units = {"KB", "MB", "GB"};
        // Example: 1536 bytes gives "1.50KB" and 3145728 bytes gives "3.00MB"; past GB the loop
        // stops at the last unit, so the number grows beyond 1024 instead of indexing past the
        // array.
        double value = size / 1024d;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
