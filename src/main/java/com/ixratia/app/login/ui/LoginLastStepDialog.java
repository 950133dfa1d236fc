/*
 * A full-screen dialog that cannot be cancelled and shows a single confirm button. Its clicks are
 * passed to a listener the caller sets. onCreateDialog applies the style and blocks cancelling,
 * onActivityCreated stretches the window, and onCreateView inflates the layout and wires the
 * button to onClick. The lifecycle callbacks also report to a tracing engine.
 */
package com.ixratia.app.login.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;

import com.ixratia.app.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class LoginLastStepDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Trace unit handed to the tracing engine in onCreateView. Nothing shown here assigns it, so
     * it may be null.
     */
    public NBSTraceUnit _nbs_trace;
    /**
     * Receives confirm clicks. While it is null, clicks are only traced and do nothing else.
     */
    private OnClickListener listener;

    /**
     * Returns a bare instance with no listener. Call setOnClickListener before showing it, or
     * confirm does nothing.
     */
    public static LoginLastStepDialog instance() {
        return new LoginLastStepDialog();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog exists by this point, so its window can be widened to fill the screen and
        // centred.
        LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (listener != null) {
            listener.onClick(v);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setStyle must run before super.onCreateDialog builds the dialog, because the style is
        // read at that moment.
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Neither back nor an outside touch closes it, and the confirm button does not dismiss it
        // either. Only code such as the listener can close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // If the trace field can't be resolved at runtime, the error is caught and tracing starts
        // without a unit, so inflation still happens.
        try {
            NBSTraceEngine.enterMethod(_nbs_trace, "LoginLastStepDialog#onCreateView", null);
        } catch (NoSuchFieldError e) {
            NBSTraceEngine.enterMethod(null, "LoginLastStepDialog#onCreateView", null);
        }
        View view = inflater.inflate(R.layout.dialog_last_step_login, container, false);
        view.findViewById(R.id.bt_confirm).setOnClickListener(this);
        NBSTraceEngine.exitMethod();
        return view;
    }

    @Override
    public void onPause() {
        // The stop is reported before super.onPause, mirroring the start report in onStart.
        NBSFragmentSession.getInstance().fragmentSessionStopped(this.getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName());
        super.onStart();
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }
}
