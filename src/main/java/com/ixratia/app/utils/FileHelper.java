/*
 * Returns a named folder under a cache directory, creating it if needed. The external cache is
 * used only when asked for, when storage is mounted and when getExternalCacheDir is non-null;
 * otherwise the internal cache is used. mkdirs can fail, which is why callers such as getPhotoFile
 * test isDirectory.
 */
package com.ixratia.app.utils;

import android.content.Context;

import java.io.File;

public final class FileHelper {

    private FileHelper() {
    }

    /**
     * 缓存目录下的文件夹（不存在则创建）
     *
     * @param fileSystemKey true 时优先外部存储的缓存目录（已挂载时），否则用内部缓存目录
     */
    public static File getUnderCacheDirectory(String dirName, boolean fileSystemKey) {
        Context context = ResourceUtils.getContext();
        File base = null;
        if (fileSystemKey && CommonUtils.isMediaMounted()) {
            base = context.getExternalCacheDir();
        }
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
