/*
 * Centered prompt asking the user to turn on notifications, shown as a fragment dialog. showDialog
 * displays it only for AppCompatActivity hosts and records that the prompt has been shown. The
 * action button opens the app's system settings page, and both buttons close the dialog.
 */
package com.ixratia.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ixratia.app.R;
import com.ixratia.app.data.AppPreferences;
import com.ixratia.app.utils.CommonUtils;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.utils.ScreenUtils;
import com.ixratia.login.base.BaseDialogFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Package：com.ixratia.app.ui.dialog
 */
@NBSInstrumented
public class OpenNotificationDialog extends BaseDialogFragment implements View.OnClickListener{


    /**
     * Other Activity types are ignored and the preference stays as it was. For an
     * AppCompatActivity the app_open_push flag is written as false right after show, whatever the
     * user picks later.
     */
    public static void showDialog(Activity activity) {
        if (activity instanceof AppCompatActivity) {
            new OpenNotificationDialog().show((AppCompatActivity)activity);
            AppPreferences.PreferenceHelper.get().put("app_open_push", false).commit();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp =  window.getAttributes();
            lp.gravity = Gravity.CENTER;
            // Width is the screen width minus ResourceUtils.dp(80); with CENTER gravity that gap
            // is split equally between the two sides.
            lp.width = ScreenUtils.getScreenWidth(getContext()) - ResourceUtils.dp(80);
            window.setAttributes(lp);
            window.setBackgroundDrawableResource(R.color.transparent);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.action:
                CommonUtils.gotoAppDetailSettingIntent(getContext());
                break;
            case R.id.close:
                break;
            default:
                break;
        }
        // Every click reaches this line, so the action button also closes the dialog after opening
        // the settings page.
        dismissAllowingStateLoss();
        NBSEventTraceEngine.onClickEventExit();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog =  super.onCreateDialog(savedInstanceState);
        // Taps outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_open_notification, container, false);
        view.findViewById(R.id.action).setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
        return view;
    }
}
