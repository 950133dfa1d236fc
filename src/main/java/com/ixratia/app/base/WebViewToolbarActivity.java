/*
 * Opens the URL from the Intent in a WebView under the swipe-back toolbar. initData picks a fixed
 * title for types 2 and 4 and turns on JavaScript and DOM storage. It appends the app's user-agent
 * marker and calls the login cookie setup before loading. For other types, page titles replace the
 * toolbar title. Back steps through the page history first, and the WebView is destroyed with the
 * activity.
 */
package com.ixratia.app.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixratia.app.R;
import com.ixratia.app.utils.AccountManager;
import com.ixratia.app.utils.MiscUtils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 带标题栏的网页: 兑换码 (type 2)、积分商城 (4) 显示固定标题, 其他 (-1) 显示网页的标题; loadLocal 打开本地的协议页面
 */
public class WebViewToolbarActivity extends SwipeBackActivity {

    private static final String EXTRA_TYPE = "key_type";
    private static final String EXTRA_URL = "key_url";

    private WebView webView;

    public static void toHere(Context context, int type, String url) {
        context.startActivity(gIntent(context, WebViewToolbarActivity.class).putExtra(EXTRA_TYPE, type).putExtra(EXTRA_URL, url));
    }

    public static void loadLocal(Context context, String url) {
        toHere(context, -1, url);
    }

    @Override
    public int provideLayoutId() {
        return R.layout.activity_web_view_toolbar;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing type reads as -1, the same value loadLocal passes, so such pages take their
        // title from the web page.
        int type = getIntent().getIntExtra(EXTRA_TYPE, -1);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (type == 2) {
            setTitle(getString(R.string.prs_exchange));
        } else if (type == 4) {
            setTitle(getString(R.string.prs_credit_mall));
        }
        webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The app's marker is appended after the existing user agent string, separated by a space,
        // rather than replacing it.
        settings.setUserAgentString(settings.getUserAgentString() + " " + MiscUtils.getUA(this));
        // Called before loadUrl below, so whatever it sets up is in place for the first request.
        AccountManager.UserManager.getInstance().setCookieWebView();
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Fixed-title types ignore page titles, and an empty page title never blanks the
                // toolbar.
                if (type != 2 && type != 4 && !TextUtils.isEmpty(title)) {
                    setTitle(title);
                }
            }
        });
        // With no URL the WebView stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // webView is null until initData has run, hence the check here and in onDestroy.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
