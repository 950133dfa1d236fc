/*
 * Handles image files: new photo paths under the cache, saving a bitmap as a JPEG in the public
 * Pictures folder, scaling bitmaps, and rewriting a file with a smaller PNG. Every disk write goes
 * through write(), which compresses at quality 100 and reports failure as false after logging it.
 */
package com.ixratia.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageUtils {

    private static final String TAG = "ImageUtils";

    private ImageUtils() {
    }

    /**
     * 拍照/选图/裁剪用的新图片文件（缓存目录 photo/ 下），目录不可用时为 null
     */
    public static File getPhotoFile(Activity activity) {
        File dir = FileHelper.getUnderCacheDirectory("photo", true);
        // Names use the current millisecond, so two calls in the same millisecond get the same
        // name.
        return dir.isDirectory() ? new File(dir, "IMG_" + System.currentTimeMillis() + ".png") : null;
    }

    public static Uri getUri(String path) {
        return Uri.fromFile(new File(path));
    }

    /**
     * 保存到相册目录 Pictures/ixratia 并通知媒体库扫描
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ixratia");
        // Fails early if the folder is missing and cannot be created.
        if (!dir.exists() && !dir.mkdirs()) return false;
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        if (!write(bitmap, Bitmap.CompressFormat.JPEG, file)) return false;
        // The scan broadcast is sent only after a successful write, so the media store sees a
        // complete file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // An unchanged size returns the same object rather than a copy; Math.max keeps each side
        // at least 1 pixel, because createScaledBitmap rejects a zero size.
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) return bitmap;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, width), Math.max(1, height), true);
    }

    /**
     * 按 1/scale 缩小并以 PNG 写回 path（上传前压缩裁剪结果）
     */
    public static Bitmap scaleWithOptions(String path, Bitmap bitmap, float scale) {
        // Example: a 1000×600 bitmap with scale 2.5 becomes 400×240; a scale of 1 or less keeps
        // the size but still rewrites the file.
        Bitmap scaled = scale > 1 ? scaleBitmap(bitmap, (int) (bitmap.getWidth() / scale),
                (int) (bitmap.getHeight() / scale)) : bitmap;
        write(scaled, Bitmap.CompressFormat.PNG, new File(path));
        return scaled;
    }

    private static boolean write(Bitmap bitmap, Bitmap.CompressFormat format, File file) {
        // try-with-resources closes the stream whether compress succeeds, returns false or throws.
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "write " + file, e);
            return false;
        }
    }
}
