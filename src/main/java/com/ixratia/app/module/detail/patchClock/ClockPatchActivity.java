/*
 * Opens a web page that needs a signed-in user, but does nothing for an empty URL and opens
 * nothing when UserManager's goLogin returns true.
 */
package com.ixratia.app.module.detail.patchClock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixratia.app.ui.WebActivity;
import com.ixratia.app.utils.AccountManager.UserManager;

/**
 * 打卡 (补卡)、余额、积分任务等要登录的网页: 未登录先去登录, 登录后网页随 MessageEvent 1067 刷新
 */
public class ClockPatchActivity extends WebActivity {

    public static void toHere(Context context, String url) {
        if (TextUtils.isEmpty(url)) return;
        if (UserManager.getInstance().goLogin(context)) return;
        Intent intent = needBgIntent(context, ClockPatchActivity.class, url, false);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as an application context.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
