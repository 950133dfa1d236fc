/*
 * Saves a bitmap for sharing and then opens the share panel for it. Saving runs on RxJava's io
 * scheduler, and the result is handled on the main thread. An empty or null path, or a thrown
 * error, calls onError. A saved file calls onSave, marks the entity as an image share and starts
 * ShareHandlerActivity with the default type.
 */
package com.ixratia.app.module.common.share.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ixratia.app.module.common.share.ShareCallback;
import com.ixratia.app.module.common.share.ShareHandlerActivity;
import com.ixratia.app.module.common.share.bean.ShareEntity;
import com.ixratia.app.module.common.share.util.ShareImageSaver;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class ShareHelper {

    private ShareHelper() {
    }

    /**
     * 把截图存成文件（后台线程），存好后打开分享面板分享这张图片
     */
    public static void shareImg(final Activity activity, final Bitmap bitmap, final ShareEntity entity,
                                final ShareCallback callback) {
        Observable.fromCallable(() -> ShareImageSaver.saveBitmapToSDCard(activity, bitmap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> {
                    if (TextUtils.isEmpty(path)) {
                        callback.onError();
                        return;
                    }
                    callback.onSave();
                    // The caller's entity is changed in place, so it is still an image share after
                    // this call.
                    entity.isImg = true;
                    entity.imgPath = path;
                    ShareHandlerActivity.start(activity, entity);
                }, throwable -> callback.onError());
    }
}
