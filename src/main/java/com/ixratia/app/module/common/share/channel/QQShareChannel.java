/*
 * Shares to QQ or Qzone through the Tencent SDK, with this object acting as the IUiListener. share
 * stores the callback and starts the SDK call. The result arrives later, when ShareHandlerActivity
 * forwards its onActivityResult to Tencent.onActivityResultData. That call then invokes
 * onComplete, onError or onCancel here, and each maps to one state code.
 */
package com.ixratia.app.module.common.share.channel;

import android.app.Activity;
import android.os.Bundle;

import com.ixratia.app.R;
import com.ixratia.app.module.common.share.ShareCallback2;
import com.ixratia.app.module.common.share.bean.ShareEntity;
import com.ixratia.app.utils.ToastUtils;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * 分享到 QQ 好友（QQ）或 QQ 空间（QZONE）；QQ 的结果经 Activity#onActivityResult 交给 Tencent.onActivityResultData
 */
public class QQShareChannel implements ShareChannel, IUiListener {

    private static final String APP_ID = "YOUR_QQ_APP_ID";

    private final Activity activity;
    private final int shareTo;
    /**
     * Set by share and read by the three listener methods, so share must run before the SDK calls
     * back.
     */
    private ShareCallback2 callback;

    public QQShareChannel(Activity activity, int shareTo) {
        this.activity = activity;
        this.shareTo = shareTo;
    }

    @Override
    public void share(ShareEntity entity, ShareCallback2 callback) {
        this.callback = callback;
        Tencent tencent = Tencent.createInstance(APP_ID, activity.getApplicationContext());
        // When QQ is not installed, failure is reported at once and no SDK share call is made.
        if (!tencent.isQQInstalled(activity)) {
            ToastUtils.showMessage(R.string.share_qq_not_installed);
            callback.onShare(shareTo, ShareCallback2.STATE_FAIL);
            return;
        }
        Bundle params = new Bundle();
        // An image share sends only the local path. A link share sends the title, summary, target
        // url and image url.
        if (entity.isImg) {
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, entity.imgPath);
        } else {
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            params.putString(QQShare.SHARE_TO_QQ_TITLE, entity.title);
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, entity.description);
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, entity.url);
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, entity.imgUrl);
        }
        // QQ and Qzone get the same params; only the SDK method differs.
        if (shareTo == QZONE) {
            tencent.shareToQzone(activity, params, this);
        } else {
            tencent.shareToQQ(activity, params, this);
        }
    }

    @Override
    public void onComplete(Object response) {
        callback.onShare(shareTo, ShareCallback2.STATE_SUCCESS);
    }

    @Override
    public void onError(UiError error) {
        ToastUtils.showMessage(R.string.share_failed);
        callback.onShare(shareTo, ShareCallback2.STATE_FAIL);
    }

    @Override
    public void onCancel() {
        callback.onShare(shareTo, ShareCallback2.STATE_CANCEL);
    }
}
