/*
 * Receives the callbacks WeChat delivers after an auth or share request and hands each result back
 * to the app. onCreate and onNewIntent both pass the current intent to the IWXAPI built in
 * onCreate, and the SDK then calls onResp on this activity. An intent the SDK does not handle
 * closes the activity at once. onResp routes login responses to one of two auth singletons chosen
 * by the response url, and turns every other response type into a broadcast carrying errCode
 * before finishing. The remaining lifecycle overrides only report to the tracing agent and then
 * call super.
 */
package com.ixratia.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixratia.login.social.WeChatAuth;
import com.ixratia.login.social.WeChatAuthAlt;
import com.baiiu.log.Logger;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信授权回调Activity
 */
@NBSInstrumented
public class WXEntryActivity extends Activity implements TraceFieldInterface, IWXAPIEventHandler {

	/**
	 * Read by the tracing agent when onCreate enters its trace; this class never assigns it.
	 */
	public NBSTraceUnit traceUnit;
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(this.getClass().getName());
		// If the agent lacks the traceUnit field, the NoSuchFieldError is caught and entry is
		// tried once more with a null unit; the loop breaks on either outcome, so it runs at most
		// one pass.
		try {
			NBSTraceEngine.enterMethod(traceUnit, "WXEntryActivity#onCreate", null);
		} catch (NoSuchFieldError e) {
			while (true) {
				try {
					NBSTraceEngine.enterMethod(null, "WXEntryActivity#onCreate", null);
					break;
				} catch (NoSuchFieldError retry) {
					// no tracing: go on without it
					break;
				}
			}
		}
		super.onCreate(savedInstanceState);
		// The api must exist before handleWxIntent, which dereferences it; the false argument
		// turns off the SDK's signature check.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		handleWxIntent();
		NBSTraceEngine.exitMethod();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Needed because handleWxIntent reads getIntent(), which would otherwise still return the
		// launch intent.
		setIntent(intent);
		handleWxIntent();
	}

	/**
	 * Any exception from the SDK counts as unhandled, and an unhandled intent finishes the
	 * activity; when the intent is handled, finishing is left to onResp.
	 */
	private void handleWxIntent(){
		boolean hasHandled = false;
		try {
			hasHandled = api.handleIntent(getIntent(), this);
		} catch (Exception ignore){
		}

		if (!hasHandled){
			finish();
		}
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
	 * Requests started from WeChat are ignored and do not finish the activity.
	 */
	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp resp) {

		int type = resp.getType();
		Logger.w("Share", "WX Resp type: " + type);
		// Auth responses: an empty url, or one containing the app id used in onCreate, goes to
		// WeChatAuth; any other url goes to WeChatAuthAlt. Either one receives errCode and the
		// returned code.
		if (type == ConstantsAPI.COMMAND_SENDAUTH) {
			if (TextUtils.isEmpty(((SendAuth.Resp) resp).url)) {
				WeChatAuth.getInstance().onResp(resp.errCode, ((SendAuth.Resp) resp).code);
			} else if (((SendAuth.Resp) resp).url.contains("YOUR_WECHAT_APP_ID")) {
				WeChatAuth.getInstance().onResp(resp.errCode, ((SendAuth.Resp) resp).code);
			} else {
				WeChatAuthAlt.getInstance().onResp(resp.errCode, ((SendAuth.Resp) resp).code);
			}
		}else {
			// Every non-auth response becomes a broadcast with this action and errCode under
			// extra_wechat_result, so receivers must register for exactly this action string.
			Intent intent = new Intent();
			intent.setAction("com.ixratia.app.share.action.WECHAT_CALLBACK");
			intent.putExtra("extra_wechat_result", resp.errCode);
			WXEntryActivity.this.sendBroadcast(intent);
			Logger.w("Share", ">>>>> WX onResp sendBroadcast");
		}
		// Runs after both branches, so each delivered response closes the activity.
		WXEntryActivity.this.finish();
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
