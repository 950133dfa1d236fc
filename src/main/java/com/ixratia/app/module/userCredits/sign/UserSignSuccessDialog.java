/*
 * Shows a single-button dialog with the score earned today formatted into the success text.
 * Nothing is shown once the activity is finishing, because the dialog goes through that activity's
 * fragment manager.
 */
package com.ixratia.app.module.userCredits.sign;

import android.support.v7.app.AppCompatActivity;

import com.ixratia.app.R;
import com.ixratia.app.ui.dialog.KrDialog;

/**
 * 签到成功: 今天得到的积分
 */
public final class UserSignSuccessDialog {

    private UserSignSuccessDialog() {
    }

    public static void showDialog(AppCompatActivity activity, String score) {
        if (activity.isFinishing()) {
            return;
        }
        new KrDialog.Builder()
                .content(activity.getString(R.string.user_sign_success, score))
                .singleShow()
                .singleText(activity.getString(R.string.dialog_known))
                .build()
                .showDialog(activity.getSupportFragmentManager());
    }
}
