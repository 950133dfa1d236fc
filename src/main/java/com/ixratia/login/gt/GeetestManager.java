/*
 * Shows one Geetest captcha at a time in a Dialog built from the caller's layout and reports the
 * outcome through GeetestCallback. The dialog field is shared state: it is cleared whenever the
 * captcha finishes or a new one opens.
 */
package com.ixratia.login.gt;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.ViewGroup;

import com.geetest.android.sdk.Geetest;

/**
 * 极验验证码: 服务器返回 4032 时弹出, 验证通过后带着 (challenge, validate, seccode) 重新请求
 */
public class GeetestManager {

    private static final GeetestManager INSTANCE = new GeetestManager();
    private Dialog dialog;

    public static GeetestManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param success 极验服务器是否可用 (服务器给的 success 为 "1"), 否则为离线验证
     * @param layout  对话框布局, 验证视图放在其中的 container 里
     */
    public void openGtTest(Context context, String gt, String challenge, boolean success, final GeetestCallback callback,
            @LayoutRes int layout, @IdRes int container) {
        // Closes any dialog still open from an earlier call before the field is replaced.
        dismiss();
        dialog = new Dialog(context);
        dialog.setContentView(layout);
        // A stray tap outside the dialog does not abandon the captcha.
        dialog.setCanceledOnTouchOutside(false);
        // The dialog is shown before Geetest attaches to the container found in the dialog's
        // layout.
        dialog.show();
        new Geetest(context, gt, challenge, success).show((ViewGroup) dialog.findViewById(container), new Geetest.GtListener() {
            @Override
            public void gtResult(boolean ok, String ch, String va, String se) {
                // The dialog is closed before the callback runs, so a callback that opens a new
                // captcha starts from a clean state.
                dismiss();
                if (ok) {
                    callback.GTSuccess(ch, va, se);
                } else {
                    callback.GTFail("验证失败, 请重试");
                }
            }

            @Override
            public void gtError(String message) {
                dismiss();
                callback.GTFail(message);
            }
        });
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
