/*
 * Receives WeChat's payment callback and reports the outcome to PayManager. onCreate builds the
 * IWXAPI and passes it the launch intent, and onNewIntent passes any later intent, so a reused
 * instance still reports. The SDK calls onResp, which maps errCode to a success flag and a message
 * string, calls PayManager.finish and closes the activity. An intent the SDK does not handle does
 * not finish the activity here.
 */
package com.ixratia.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixratia.app.R;
import com.ixratia.app.pay.PayManager;
import com.baiiu.log.Logger;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

@NBSInstrumented
public class WXPayEntryActivity extends Activity implements TraceFieldInterface, IWXAPIEventHandler {

    private static final String PAY_RESULT_KEY = "PAY_RESULT";

    /**
     * Read by the tracing agent when onCreate enters its trace; this class never assigns it.
     */
    public NBSTraceUnit traceUnit;
    private IWXAPI api;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        try {
            // On NoSuchFieldError, entry is retried once with a null unit; the loop breaks either
            // way.
            NBSTraceEngine.enterMethod(traceUnit, "WXPayEntryActivity#onCreate", null);
        } catch (NoSuchFieldError e) {
            while (true) {
                try {
                    NBSTraceEngine.enterMethod(null, "WXPayEntryActivity#onCreate", null);
                    break;
                } catch (NoSuchFieldError retry) {
                    // no tracing: go on without it
                    break;
                }
            }
        }
        super.onCreate(savedInstanceState);
        // The api has to be set before the next line uses it and before onNewIntent can run.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
        NBSTraceEngine.exitMethod();
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    /**
     * Requests started from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Logger.e("onPayFinish, errCode = " + baseResp.errCode);

        // success depends only on errCode 0. The message starts as the failure string and is
        // replaced for 0 with the success string and for -2 with the cancel string; for example
        // errCode -2 gives success false with the cancel message, and -1 gives false with the
        // failure message.
        boolean success = baseResp.errCode == 0;
        int msgID = R.string.subscribe_pay_failure;
        if (baseResp.errCode == 0) {
            msgID = R.string.subscribe_pay_success;
        } else if (baseResp.errCode == -2) {
            msgID = R.string.subscribe_pay_cancel;
        }
        // PayManager receives the outcome before the activity closes.
        PayManager.getInstance().finish(success, getString(msgID));
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() current; the new intent is also passed straight to the SDK.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
