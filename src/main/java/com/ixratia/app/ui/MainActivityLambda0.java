package com.ixratia.app.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class MainActivityLambda0 implements View.OnClickListener {
    private final MainActivity activity;

    MainActivityLambda0(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.onRetryClick(view);
        NBSEventTraceEngine.onClickEventExit();
    }
}
