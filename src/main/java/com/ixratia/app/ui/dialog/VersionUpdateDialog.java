/*
 * Dialog fragment offering an app update. showDialog packs version code, release notes and
 * download URL into arguments and shows it only on an AppCompatActivity that is not finishing. The
 * window is centered, narrower than the screen and transparent, and outside taps don't cancel it.
 * Update opens the URL in a viewer app, Later saves the version code in preferences, and either
 * button then dismisses.
 */
package com.ixratia.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.analytics.SensorsTracker;
import com.ixratia.app.data.AppPreferences.PreferenceHelper;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.utils.ScreenUtils;
import com.ixratia.app.utils.ToastUtils;
import com.ixratia.login.base.BaseDialogFragment;

/**
 * 新版本提示: 更新说明; "立即更新" 用浏览器打开下载地址, "以后再说" 记下这个版本, 不再为它提示 (强制更新除外)
 */
public class VersionUpdateDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * The same string is also the preference key that Later writes the version code under.
     */
    private static final String KEY_VERSION_CODE = "version_code";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_URL = "url";

    public static void showDialog(Activity activity, int versionCode, String message, String url) {
        if (!(activity instanceof AppCompatActivity) || activity.isFinishing()) return;
        VersionUpdateDialog dialog = new VersionUpdateDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_VERSION_CODE, versionCode);
        args.putString(KEY_MESSAGE, message);
        args.putString(KEY_URL, url);
        // Values travel in arguments so they survive the fragment being recreated.
        dialog.setArguments(args);
        dialog.show((AppCompatActivity) activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            // Screen width minus ResourceUtils.dp(80); with center gravity this leaves equal
            // margins on both sides.
            lp.width = ScreenUtils.getScreenWidth(getContext()) - ResourceUtils.dp(80);
            window.setAttributes(lp);
            // A transparent window background lets the layout's own background show.
            window.setBackgroundDrawableResource(R.color.transparent);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Taps outside the dialog do nothing, so the user has to choose a button or press back.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_version_update, container, false);
        ((TextView) view.findViewById(R.id.tv_version_message)).setText(getArguments().getString(KEY_MESSAGE));
        view.findViewById(R.id.tv_version_update).setOnClickListener(this);
        view.findViewById(R.id.tv_version_later).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_version_update:
                SensorsTracker.clickHomePopupUpgrade();
                try {
                    // With no app to open the URL, ActivityNotFoundException is caught with a
                    // toast, and the dialog still closes.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getArguments().getString(KEY_URL))));
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showMessage(R.string.version_no_browser);
                }
                break;
            case R.id.tv_version_later:
                // Only this button stores anything; Update leaves preferences untouched.
                PreferenceHelper.get().put(KEY_VERSION_CODE, getArguments().getInt(KEY_VERSION_CODE)).commit();
                break;
            default:
                break;
        }
        // Allowing state loss keeps dismissal from throwing if the activity's state was already
        // saved.
        dismissAllowingStateLoss();
    }
}
