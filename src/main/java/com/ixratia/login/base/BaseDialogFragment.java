/*
 * Bottom-anchored, title-less dialog base. onCreateDialog applies the no-title style and the
 * bottom dialog theme before the dialog is built, and onActivityCreated then stretches its window
 * across the screen bottom. Both show overloads add the fragment through a transaction that
 * tolerates state loss, and only when it is not already added.
 */
package com.ixratia.login.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ixratia.app.R;
import com.ixratia.app.ui.base.BaseActivity;
import com.trello.rxlifecycle.components.support.RxDialogFragment;

/**
 * @describe 无标题的对话框
 */
public class BaseDialogFragment extends RxDialogFragment {
    /**
     * Argument bundle key that subclasses can share when passing values in.
     */
    protected final static String ARG_VALUES = "values";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 手动设置window模式，即底部出现
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setStyle has to come before super.onCreateDialog, because the dialog takes its theme
        // when super builds it.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);
        return super.onCreateDialog(savedInstanceState);
    }

    public void show(FragmentManager manage) {
        // The isAdded check stops a second add of the same instance; commitAllowingStateLoss lets
        // the add go through even after the activity has saved its state.
        if (manage != null && !isAdded()) {
            manage.beginTransaction().add(this, this.getClass().getName()).commitAllowingStateLoss();
        }
    }

    public void show(AppCompatActivity activity) {
        if (activity != null && !activity.isFinishing() && !this.isAdded()) {
            // A BaseActivity that reports it is in the background gets no dialog at all.
            if (activity instanceof BaseActivity && ((BaseActivity) activity).isInBackground) {
                return;
            }
            show(activity.getSupportFragmentManager());
        }
    }
}
