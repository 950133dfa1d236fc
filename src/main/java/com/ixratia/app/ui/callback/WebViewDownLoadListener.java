/*
 * Hands a web page's download URL to whatever app handles a browsable ACTION_VIEW for it. If no
 * app exists, it shows a toast and calls the WebViewCallback when one was given.
 */
package com.ixratia.app.ui.callback;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixratia.app.R;
import com.ixratia.app.utils.ToastUtils;
import com.tencent.smtt.sdk.DownloadListener;

/**
 * 网页里的下载链接交给系统 (浏览器/下载管理器); 没有能下载的应用时, 页面退回 (callback)
 */
public class WebViewDownLoadListener implements DownloadListener {

    private final Context context;
    private final WebViewCallback callback;

    public WebViewDownLoadListener(Context context, WebViewCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // CATEGORY_BROWSABLE limits the match to apps that accept links opened from a browser.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showMessage(R.string.web_download_no_app);
            if (callback != null) {
                callback.intentCallBack();
            }
        }
    }
}
