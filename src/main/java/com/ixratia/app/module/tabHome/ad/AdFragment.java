/*
 * Shows one web page in a lazily initialised fragment. initWebView reads the address from the
 * arguments, builds an ObservableWebView, places it in the LoadFrameLayout and configures it.
 * reload() is the call here that actually loads the address. Page callbacks move the layout
 * between numbered states, and hasError decides whether a finished page may replace the state
 * bound by an error. Links the bridge does not handle open in WebActivity instead of here, and
 * onDestroyView destroys the WebView and nulls it.
 */
package com.ixratia.app.module.tabHome.ad;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.ixratia.app.R;
import com.ixratia.app.base.LoadFrameLayout;
import com.ixratia.app.base.fragment.LazyFragment;
import com.ixratia.app.ui.WebActivity;
import com.ixratia.app.utils.MiscUtils;
import com.baiiu.log.Logger;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.ObservableWebView;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class AdFragment extends LazyFragment {

    @BindView(R.id.container) LoadFrameLayout mLoadFrameLayout;

    /**
     * Address from the "key_api" argument; it stays null without arguments, which the isEmpty
     * check treats like an empty string.
     */
    private String apiUrl;
    private ObservableWebView webView;
    /**
     * Set by main-frame failures and cleared by reload(); while true, onPageFinished keeps
     * whatever state the error callbacks bound.
     */
    private boolean hasError;

    @Override
    public int provideLayoutId() {
        return R.layout.fragment_ad;
    }

    @Override
    protected void initWebView() {
        if (getArguments() != null) {
            apiUrl = getArguments().getString("key_api");
        }
        // Without an address no WebView is created, so webView stays null and every later reload()
        // returns at once.
        if (TextUtils.isEmpty(apiUrl)) {
            mLoadFrameLayout.bind(2);
            return;
        }
        webView = new ObservableWebView(mContext);
        mLoadFrameLayout.setContentView(webView);
        mLoadFrameLayout.bind(0);
        // Layer type is forced only when getX5WebViewExtension returns null: hardware from API 19
        // upward, software below it.
        if (webView.getX5WebViewExtension() == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
        mLoadFrameLayout.setOnErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        WebSettings settings = webView.getSettings();
        String ua = settings.getUserAgentString();
        // The app's own agent string from MiscUtils.getUA is placed before the WebView's default
        // one, separated by a space.
        settings.setUserAgentString(MiscUtils.getUA(mContext) + " " + ua);
        settings.setAllowFileAccess(true);
        settings.setSavePassword(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setBlockNetworkImage(false);
        settings.setBuiltInZoomControls(false);
        settings.setSupportMultipleWindows(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(false);
        settings.setDatabaseEnabled(false);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setSaveFormData(true);
        settings.setGeolocationEnabled(true);
        settings.setSavePassword(false);
        settings.setBuiltInZoomControls(false);
        //其他细节操作
        webView.setScrollbarFadingEnabled(false);
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // This is strictly greater than LOLLIPOP, so it runs from API 22 upward only.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // 允许混合内容
            settings.setMixedContentMode(0);
        }
        // Below API 19 images start held back, and onPageFinished switches them on, so those
        // devices load images after the page finishes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }

        webView.setWebViewClient(new BridgeWebViewClient(webView) {

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                Logger.d("adFragment --> onPageFinished: " + apiUrl);
                webView.getSettings().setLoadsImagesAutomatically(true);
                // Example: a main-frame HTTP error sets hasError, so state 1 survives the finish.
                // A legacy onReceivedError for a URL other than apiUrl leaves hasError false, and
                // state 3 replaces state 1 here.
                if (!hasError) {
                    mLoadFrameLayout.bind(3);
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                mLoadFrameLayout.bind(1);
                // This is an assignment, so an earlier true is cleared again when a later failing
                // URL differs from apiUrl.
                hasError = TextUtils.equals(failingUrl, apiUrl);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // This overload changes the layout state but never touches hasError.
                mLoadFrameLayout.bind(1);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                mLoadFrameLayout.bind(1);
                if (webResourceRequest.isForMainFrame()) hasError = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 未被桥接处理且非图片链接时, 用新页面打开
                if (!super.shouldOverrideUrlLoading(view, url) && !url.startsWith("imghttp")) {
                    Logger.d("shouldOverrideUrlLoading --> " + url);
                    WebActivity.startWebActivity(view.getContext(), url);
                }
                // True is returned in every case, so this WebView never follows a clicked URL
                // itself, including ones starting with "imghttp".
                return true;
            }
        });
    }

    @Override
    protected void reload() {
        if (webView == null) {
            return;
        }
        // The flag is cleared first so a successful retry can leave the error state, and state 0
        // is bound before loadUrl starts.
        hasError = false;
        mLoadFrameLayout.bind(0);
        webView.loadUrl(apiUrl);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets the inherited mIsPrepared flag together with the view teardown.
        mIsPrepared = false;
        if (webView != null) {
            // The WebView is removed from its parent and emptied before destroy(), then nulled so
            // reload() returns early afterwards.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}
