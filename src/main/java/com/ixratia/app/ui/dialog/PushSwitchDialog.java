/*
 * After the user follows an author, showDialog asks whether to turn on push for that follow, and
 * open sends the switch request, then toasts the outcome. Nothing is shown for a
 * non-AppCompatActivity, a finishing activity, an empty followId, or a BaseActivity that is in the
 * background.
 */
package com.ixratia.app.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.ixratia.app.R;
import com.ixratia.app.analytics.SensorsTracker;
import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.ui.base.BaseActivity;
import com.ixratia.app.utils.ToastUtils;
import com.ixratia.data.rx.ResponseExtractor;
import com.ixratia.data.rx.RxSchedulers;

/**
 * 关注作者后询问是否开启其推送; 同意则打开这个关注 (followId) 的推送开关 (推送管理里可再关闭)
 */
public class PushSwitchDialog {

    private PushSwitchDialog() {
    }

    public static void showDialog(Activity activity, String authorName, String followId) {
        if (!(activity instanceof AppCompatActivity) || activity.isFinishing() || TextUtils.isEmpty(followId)) {
            return;
        }
        // Skips a BaseActivity that has stopped, so the prompt never appears on a page the user
        // has left.
        if (activity instanceof BaseActivity && ((BaseActivity) activity).isInBackground) {
            return;
        }
        // A null name becomes empty, so the message gets no literal "null".
        String name = authorName == null ? "" : authorName;
        new KrDialog.Builder()
                .content(activity.getString(R.string.push_switch_content, name, name))
                .positiveText(activity.getString(R.string.push_switch_open))
                .negativeText(activity.getString(R.string.dialog_cancel))
                .build()
                .setListener((dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        open(name, followId);
                    }
                })
                .showDialog(((AppCompatActivity) activity).getSupportFragmentManager());
    }

    static void open(String name, String followId) {
        SensorsTracker.clickProjectPushSwitch(name, true);
        // The response is unwrapped by ResponseExtractor and moved onto the app's schedulers.
        // Success toasts a fixed message; failure toasts the error's own message.
        ApiFactory.getPersonalAPI().pushSwitch(followId, 1)
                .map(ResponseExtractor.extractResponse())
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(status -> ToastUtils.showMessage(R.string.push_switch_opened),
                        e -> ToastUtils.showMessage(e.getMessage()));
    }
}
