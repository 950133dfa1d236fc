/*
 * Shows a centered guide dialog after a follow action when
 * AppPreferences.AudioSettings.checkFirstFollowDialog() allows it, and otherwise only shows a
 * toast saying the follow is active. The static showDialog methods check the host and the
 * preference, create the fragment, queue it through show(AppCompatActivity), and then record the
 * showing in preferences. When an author name and column are given, they go into the argument
 * bundle, and onCreateDialog opens PushSwitchDialog once this dialog appears. On the toast path,
 * PushSwitchDialog opens directly. A click on the sure button dismisses the dialog, and the
 * lifecycle methods report session start and stop to the tracing engine.
 */
package com.ixratia.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ixratia.app.R;
import com.ixratia.app.data.AppPreferences;
import com.ixratia.app.ui.base.BaseActivity;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.utils.ScreenUtils;
import com.ixratia.app.utils.ToastUtils;
import com.baiiu.log.Logger;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 引导用户关注的提示对话框
 */
@NBSInstrumented
public class FollowGuideDialog extends DialogFragment implements View.OnClickListener {

    public NBSTraceUnit traceUnit;

    /**
     * Needs an AppCompatActivity host. Any other activity type, or a false preference check, falls
     * through to the toast.
     */
    public static void showDialog(Activity activity) {
        if ((activity instanceof AppCompatActivity) && AppPreferences.AudioSettings.checkFirstFollowDialog()) {
            new FollowGuideDialog().show((AppCompatActivity) activity);
            // The showing is recorded even when show() returns early for a finishing or
            // backgrounded activity.
            AppPreferences.AudioSettings.setFollowDialogShow();
        } else {
            ToastUtils.showMessage(R.string.follow_activated);
        }
    }

    /**
     * The name and column go into the bundle under "key_string" and "key_id", where onCreateDialog
     * reads them back.
     */
    public static void showDialog(Activity activity, String authorName, String column) {
        if ((activity instanceof AppCompatActivity) && AppPreferences.AudioSettings.checkFirstFollowDialog()) {
            FollowGuideDialog dialog = new FollowGuideDialog();
            Bundle bundle = new Bundle();
            bundle.putString("key_string", authorName);
            bundle.putString("key_id", column);
            dialog.setArguments(bundle);
            dialog.show((AppCompatActivity) activity);
            AppPreferences.AudioSettings.setFollowDialogShow();
        } else {
            // PushSwitchDialog opens only when both strings are non-empty, but the toast is shown
            // in every case on this path.
            if (!TextUtils.isEmpty(authorName) && !TextUtils.isEmpty(column)){
                PushSwitchDialog.showDialog(activity,authorName,column);
            }
            ToastUtils.showMessage(R.string.follow_activated);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            // Width is the screen width minus ResourceUtils.dp(80), with the window centered. For
            // example, if getScreenWidth returns 1080 and dp(80) returns 240, the width is 840,
            // leaving 120 on each side.
            params.width = ScreenUtils.getScreenWidth(getContext()) - ResourceUtils.dp(80);
            window.setAttributes(params);
            window.setBackgroundDrawableResource(R.drawable.bg_dialog_kr);
        }
    }

    /**
     * The switch handles no ids, so every view wired to this listener (here only R.id.sure) just
     * dismisses. Allowing state loss keeps a click that lands after onSaveInstanceState from
     * throwing.
     */
    @Override public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            default:
                break;
        }
        dismissAllowingStateLoss();
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style has to be set before super.onCreateDialog builds the Dialog, because that call
        // reads the theme.
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
        Dialog mDialog = super.onCreateDialog(savedInstanceState);
        // The on-show hook is attached only when both argument strings are non-empty, which keeps
        // the second dialog from opening with blank data.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("key_string")) && !TextUtils.isEmpty(getArguments().getString("key_id"))){
            mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    Logger.d("followGuide:: onShow");
                    // Arguments are read again when the dialog shows, so PushSwitchDialog gets the
                    // values saved in the bundle.
                    PushSwitchDialog.showDialog(getActivity(),getArguments().getString("key_string"),getArguments().getString("key_id"));
                }
            });
        }
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // If traceUnit is missing at runtime, the tracing call falls back to a null unit instead
        // of crashing.
        try {
            NBSTraceEngine.enterMethod(traceUnit, "FollowGuideDialog#onCreateView", null);
        } catch (NoSuchFieldError e) {
            NBSTraceEngine.enterMethod(null, "FollowGuideDialog#onCreateView", null);
        }
        View view = inflater.inflate(R.layout.dialog_guide_follow, container, false);
        view.findViewById(R.id.sure).setOnClickListener(this);
        NBSTraceEngine.exitMethod();
        return view;
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
        super.onStart();
    }

    /**
     * Returns without adding when there is no activity, when it is finishing, when this fragment
     * is already added, or when a BaseActivity reports it is in the background.
     */
    public void show(AppCompatActivity activity) {
        if (activity == null || activity.isFinishing() || isAdded()) {
            return;
        }
        if (activity instanceof BaseActivity && ((BaseActivity) activity).isInBackground) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager != null && !isAdded()) {
            // The tag is the class name. Committing with state loss allowed avoids an exception
            // when the activity has already saved its state.
            manager.beginTransaction().add(this, getClass().getName()).commitAllowingStateLoss();
        }
    }
}
