/*
 * Shows a centred pop-up that introduces the sign feature and records its view, its guide tap and
 * its close. showDialog displays it only from an AppCompatActivity. The guide button opens
 * UserSignActivity, while the exit button forwards to an optional listener. onClick dismisses the
 * dialog after either button.
 */
package com.ixratia.app.module.userCredits.sign;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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

import com.ixratia.app.analytics.SensorsTracker;
import com.ixratia.app.R;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.utils.ScreenUtils;
import com.ixratia.login.base.BaseDialogFragment;

public class UserSignGuideDialog extends BaseDialogFragment implements View.OnClickListener {
    private View.OnClickListener clickListener;

    public static UserSignGuideDialog instance() {
        return new UserSignGuideDialog();
    }

    /**
     * Any activity that is not an AppCompatActivity shows no dialog.
     */
    public static void showDialog(Activity activity) {
        if (activity instanceof AppCompatActivity) {
            UserSignGuideDialog dialog = new UserSignGuideDialog();
            dialog.setArguments(new Bundle());
            dialog.show((AppCompatActivity) activity);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            // The width leaves 40dp on each side; for example a 360dp-wide screen gives a 280dp
            // dialog.
            lp.width = ScreenUtils.getScreenWidth(getContext()) - ResourceUtils.dp(80);
            window.setAttributes(lp);
            window.setBackgroundDrawableResource(R.color.transparent);
        }
        SensorsTracker.pageHomePopup("newfunction");
    }

    @Override
    public void onClick(View v) {
        // Only the guide button counts as going to sign; every other click is tracked as a close.
        boolean isToSign = false;
        switch (v.getId()) {
            case R.id.userSignGuide:
                isToSign = true;
                SensorsTracker.clickHomePopup("newfunction");
                // No extras are set, so the sign screen opens with auto-sign false and no source
                // label.
                startActivity(new Intent(getContext(), UserSignActivity.class));
                break;
            case R.id.userSignExit:
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                break;
        }
        if (!isToSign) {
            SensorsTracker.clickClosePopup("newfunction");
        }

        // dismissAllowingStateLoss lets the dismissal go through even when the activity's state is
        // already saved, for example after startActivity has moved it to the background.
        dismissAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // An outside touch does not close the dialog, so the user has to use one of its buttons.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_guide_user_sign, container, false);
        view.findViewById(R.id.userSignGuide).setOnClickListener(this);
        view.findViewById(R.id.userSignExit).setOnClickListener(this);
        return view;
    }

    /**
     * The listener only runs for the exit button and may stay null, in which case exit just
     * dismisses.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }
}
