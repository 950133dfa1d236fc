/*
 * Turns a report id into its web URL and opens it in this web activity, and ignores an empty id.
 */
package com.ixratia.app.module.detail.referenceDetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixratia.app.app.AppConfig;
import com.ixratia.app.ui.WebActivity;

/**
 * 投资参考 (报告) 的网页
 */
public class ReferenceWebActivity extends WebActivity {

    /** @param startMain 从推送或外部链接进入: 返回时回到首页 */
    public static void start(Context context, String id, boolean startMain) {
        if (TextUtils.isEmpty(id)) return;
        // 走网页版的报告页 (不是 /reference/<id>, 那个地址会被 UrlRouter 再交回这里)
        String url = "https://" + AppConfig.HOST + "/tovc/reference/" + id;
        Intent intent = needBgIntent(context, ReferenceWebActivity.class, url, startMain);
        // Without a new task, starting from a non-Activity context fails on Android.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
