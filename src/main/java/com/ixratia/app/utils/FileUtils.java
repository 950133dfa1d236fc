/*
 * Deletes single files and whole directory trees, and builds File objects under a cache directory
 * obtained from FileHelper. deleteDir works depth first: it calls deleteFile for plain files and
 * itself for subdirectories, and removes a directory only after its entries are gone. The getFile
 * and getStorageDirectory overloads differ only in whether the storage flag is passed through or
 * fixed at true. isFileExists uses the fixed-flag path.
 */
package com.ixratia.app.utils;

import android.content.Context;

import java.io.File;

public class FileUtils {

    public static String basePath = "BP";

    /**
     * A private constructor means instances can be created only inside this class; callers use the
     * static methods.
     */
    private FileUtils(Context context) {
    }

    /**
     * Returns true for null, "" or whitespace-only strings such as "  \t". getFileByPath relies on
     * this to return null instead of a File for a blank path.
     */
    private static boolean  isBlank(String s) {
        boolean result = true;
        if (s != null) {
            int strLen = s.length();
            for (int i = 0; i < strLen; i++) {
                if ((Character.isWhitespace(s.charAt(i)) == false)) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 删除目录（文件夹）以及目录下的文件
     *
     * @param dir 被删除目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    public static boolean deleteDir(File dir) {
        // A null argument counts as failure, while a path that does not exist counts as already
        // deleted.
        if (dir == null) return false;
        // 目录不存在返回true
        if (!dir.exists()) return true;
        // 不是目录：是文件则删除，否则返回false
        if (!dir.isDirectory()) {
            if (dir.isFile()) {
                // 该目录如果是文件的话删除之
                deleteFile(dir);
                return true;
            }
            return false;
        }
        // 现在判断目录
        File[] files = dir.listFiles();
        // 非空目录
        if (files != null && files.length != 0) {
            // 删除目录内文件和目录
            for (File file : files) {
                // The first entry that fails to delete stops the walk with false, which leaves
                // later entries and this directory in place. Entries that are neither files nor
                // directories are passed over.
                if (file.isFile()) {
                    if (!deleteFile(file)) return false;
                } else if (file.isDirectory()) {
                    if (!deleteDir(file)) return false;
                }
            }
        }
        // 删除当前目录
        return dir.delete();
    }

    /**
     * 删除指定的文件
     *
     * @param file 被删除文件的文件路径
     * @return 文件删除成功返回true，否则返回false
     */
    public static boolean deleteFile(File file) {
        // Outcomes: null gives false; a path that does not exist gives true; an existing file
        // gives the result of delete(); a directory gives false.
        return !(file != null && (!(file.exists()) || (file.isFile() && file.delete()))) ? false : true;
    }

    public static boolean deleteFile(String path) {
        // A blank path becomes a null File, so this returns false.
        return deleteFile(getFileByPath(path));
    }

    public static File getFile(String dirName, String fileName) {
        return new File(getStorageDirectory(dirName), fileName);
    }

    public static File getFile(String dirName, String fileName, boolean fileSystemKey) {
        return new File(getStorageDirectory(dirName, fileSystemKey), fileName);
    }

    /**
     * 根据文件路径获取文件
     *
     * @param filePath 文件路径
     * @return 文件
     */
    public static File getFileByPath(String filePath) {
        return isBlank(filePath) ? null : new File(filePath);
    }

    /**
     * 获取缓存目录下的文件夹
     *
     * @param dirName 文件夹名
     * @return 文件夹
     */
    public static File getStorageDirectory(String dirName) {
        // The one-argument form always passes true as the storage flag.
        return FileHelper.getUnderCacheDirectory(dirName, true);
    }

    /**
     * 获取缓存目录下的文件夹
     *
     * @param dirName        文件夹名
     * @param fileSystemKey 存储位置标志
     * @return 文件夹
     */
    public static File getStorageDirectory(String dirName, boolean fileSystemKey) {
        return FileHelper.getUnderCacheDirectory(dirName, fileSystemKey);
    }

    /**
     * 判断文件是否存在
     *
     * @param dirName, fileName
     * @return 存在返回true，否则返回false
     */
    public static boolean isFileExists(String dirName, String fileName) {
        // Resolves through the one-argument getStorageDirectory, so the storage flag is always
        // true here.
        return getFile(dirName, fileName).exists();
    }


}
