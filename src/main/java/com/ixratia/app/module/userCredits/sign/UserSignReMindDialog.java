/*
 * Shows at most one sign-in reminder per calendar day. It only appears for a logged-in user who
 * has reminders on (the default) and has not signed in today. The day is a yyyy-MM-dd string
 * stored under PREF_REMIND_DAY. It is written only when the dialog is about to show, so a failed
 * detail request or a page in the background lets a later init() try again on the same day. The
 * positive button opens the sign page.
 */
package com.ixratia.app.module.userCredits.sign;

import android.content.DialogInterface;

import com.ixratia.app.R;
import com.ixratia.app.data.AppPreferences;
import com.ixratia.app.ui.base.BaseActivity;
import com.ixratia.app.ui.dialog.KrDialog;
import com.ixratia.app.utils.AccountManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 签到提醒: 登录用户开着提醒 ("user_sign_remind_show") 且今天还没签到时, 每天提醒一次, 可直接去签到
 */
public final class UserSignReMindDialog {

    static final String PREF_REMIND_DAY = "user_sign_remind_day";

    private UserSignReMindDialog() {
    }

    public static void init(BaseActivity activity) {
        if (!AccountManager.UserManager.getInstance().isLogin()
                || !AppPreferences.PreferenceHelper.get().get("user_sign_remind_show", true)) {
            return;
        }
        // Uses the device's local date and compares it as text with the stored day; the empty
        // default or any earlier day lets the check go on.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        if (today.equals(AppPreferences.PreferenceHelper.get().get(PREF_REMIND_DAY, ""))) {
            return;
        }
        SignService.signDetail(detail -> {
            // An is_sign_today of 1 means the user has already signed. The activity checks keep
            // the dialog off a finishing or hidden page, and also leave the day unrecorded.
            if (detail == null || detail.is_sign_today == 1 || activity.isFinishing() || activity.isInBackground) {
                return;
            }
            AppPreferences.PreferenceHelper.get().put(PREF_REMIND_DAY, today).commit();
            new KrDialog.Builder()
                    .title(activity.getString(R.string.user_sign_remind_title))
                    .content(activity.getString(R.string.user_sign_next_day_score, detail.tomorrow_score))
                    .positiveText(activity.getString(R.string.user_credits_sign_quick))
                    .negativeText(activity.getString(R.string.dialog_cancel))
                    .build()
                    .setListener((dialog, which) -> {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            UserSignActivity.start(activity, true, "remind");
                        }
                    })
                    .showDialog(activity.getSupportFragmentManager());
        });
    }
}
