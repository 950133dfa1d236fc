// Stand-in for JsBridge (lzyzsd, the X5 port; not served by Maven Central): an X5 WebView with a two-way
// message bridge. The page gets window.WebViewJavascriptBridge (init, registerHandler, callHandler, send);
// JS messages arrive as jsbridge:// URLs and go to the handler registered under their name, whose answer goes
// back to the JS callback; callHandler calls a JS handler and takes its answer.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.net.Uri;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {
    private static final String SCHEME = "jsbridge://";
    private static final String SCRIPT = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var hs={},cbs={},n=0,def;"
            + "function post(m){var f=document.createElement('iframe');f.style.display='none';"
            + "f.src='" + SCHEME + "'+encodeURIComponent(JSON.stringify(m));document.documentElement.appendChild(f);"
            + "setTimeout(function(){f.parentNode.removeChild(f);},0);}"
            + "window.WebViewJavascriptBridge={init:function(h){def=h;},registerHandler:function(k,h){hs[k]=h;},"
            + "callHandler:function(k,d,r){var m={handlerName:k,data:d};if(r){m.callbackId='js_'+(++n);cbs[m.callbackId]=r;}post(m);},"
            + "send:function(d,r){this.callHandler(null,d,r);},"
            + "_handleMessageFromNative:function(m){if(m.responseId){var c=cbs[m.responseId];delete cbs[m.responseId];"
            + "if(c)c(m.responseData);return;}"
            + "var h=m.handlerName?hs[m.handlerName]:def;"
            + "var r=function(d){if(m.callbackId)post({responseId:m.callbackId,responseData:d});};if(h)h(m.data,r);}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e);})();";

    static {
        // use Android's WebView: no X5 core is downloaded or looked up at Tencent
        QbSdk.forceSysWebView();
    }

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private List<JSONObject> pending = new ArrayList<>();
    private int lastId;

    public BridgeWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            // Unlike JsBridge, which adds a callbackId only for a non-null callback, this stub
            // always sends one and stores the callback, null or not.
            String id = "java_" + (++lastId);
            callbacks.put(id, callBack);
            message.put("callbackId", id);
        } catch (JSONException ignore) {
        }
        toPage(message);
    }

    private void toPage(JSONObject message) {
        if (pending != null) {
            pending.add(message);
        } else {
            evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + message + ");", null);
        }
    }

    /** A new page has no bridge yet: queue messages until it has loaded. */
    void onPageStarting() {
        if (pending == null) {
            pending = new ArrayList<>();
        }
    }

    /** Injects the bridge script and sends the messages queued before the page was ready. */
    void onPageLoaded() {
        evaluateJavascript(SCRIPT, null);
        List<JSONObject> queued = pending;
        pending = null;
        if (queued != null) {
            for (JSONObject message : queued) {
                toPage(message);
            }
        }
    }

    /** Dispatches a message from the page; true if the URL was a bridge URL. */
    boolean handleUrl(String url) {
        if (!url.startsWith(SCHEME)) {
            return false;
        }
        final JSONObject message;
        try {
            message = new JSONObject(Uri.decode(url.substring(SCHEME.length())));
        } catch (JSONException e) {
            return true;
        }
        String responseId = text(message, "responseId");
        if (responseId != null) {
            CallBackFunction callBack = callbacks.remove(responseId);
            if (callBack != null) {
                callBack.onCallBack(text(message, "responseData"));
            }
            return true;
        }
        String name = text(message, "handlerName");
        // A message with no handlerName finds no handler here and is dropped; JsBridge passes it
        // to its default handler.
        BridgeHandler handler = handlers.get(name);
        final String callbackId = text(message, "callbackId");
        if (handler != null) {
            handler.handler(text(message, "data"), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    if (callbackId == null) {
                        return;
                    }
                    JSONObject answer = new JSONObject();
                    try {
                        answer.put("responseId", callbackId);
                        answer.put("responseData", data);
                    } catch (JSONException ignore) {
                    }
                    toPage(answer);
                }
            });
        }
        return true;
    }

    private static String text(JSONObject message, String key) {
        Object value = message.opt(key);
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }
}
