/*
 * Writes bitmaps for sharing, either to the gallery through ImageUtils or as a PNG file under the
 * share cache directory. Failures return false or null instead of throwing.
 */
package com.ixratia.app.module.common.share.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixratia.app.utils.FileHelper;
import com.ixratia.app.utils.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 保存分享图片：到相册（用户可见），或到缓存目录 share/ 下供分享渠道读取
 */
public final class ShareImageSaver {

    private ShareImageSaver() {
    }

    public static Boolean saveBitmapToPublic(Context context, Bitmap bitmap) {
        // A null bitmap returns false without calling ImageUtils.
        return bitmap != null && ImageUtils.saveImageToGallery(context, bitmap);
    }

    /**
     * @return 图片路径，失败时为 null
     */
    public static String saveBitmapToSDCard(Context context, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        // The file name uses the current time in milliseconds, so two saves in the same
        // millisecond write to the same file.
        File file = new File(FileHelper.getUnderCacheDirectory("share", true), "share_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect. A false compress result or
            // an IOException returns null.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? file.getAbsolutePath() : null;
        } catch (IOException e) {
            return null;
        }
    }
}
