/*
 * Hosts a bridge-enabled web view that loads the URL from its launching intent, decides for each
 * navigation whether the app handles it or the page loads it, and lets page scripts copy text,
 * request a signature, share and pick images. initView builds the web view, its clients and bridge
 * handlers; initData then loads the URL and dereferences webView, so initView must run first.
 * Share fields are filled by the title callback and by EventBus events, and read by the share
 * menu. Image uploads go out as pick, optional crop, write to the presenter's file, then presenter
 * upload. The pay-result thread and injectShareInfo post through the main-thread handler, whose
 * queue onDestroy clears.
 */
package com.ixratia.app.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.alipay.sdk.app.PayTask;
import com.ixratia.app.R;
import com.ixratia.app.app.ActivityStackManager;
import com.ixratia.app.app.AppConfig;
import com.ixratia.app.app.KrApplication;
import com.ixratia.app.base.SwipeBackActivity;
import com.ixratia.app.entity.ForSensor;
import com.ixratia.app.entity.MessageEvent;
import com.ixratia.app.entity.Security;
import com.ixratia.app.entity.ShareToWechat;
import com.ixratia.app.login.ui.LoginActivity;
import com.ixratia.app.module.common.share.ShareHandlerActivity;
import com.ixratia.app.module.common.share.bean.ShareEntity;
import com.ixratia.app.module.common.share.channel.ShareChannel;
import com.ixratia.app.data.AppPreferences;
import com.ixratia.app.ui.callback.KrJavascriptInterface;
import com.ixratia.app.ui.callback.UploadFileView;
import com.ixratia.app.ui.callback.WebViewCallback;
import com.ixratia.app.ui.callback.WebViewDownLoadListener;
import com.ixratia.app.ui.presenter.WebUploadPresenter;
import com.ixratia.app.utils.AccountManager;
import com.ixratia.app.utils.AppVersionUtils;
import com.ixratia.app.utils.EncryptUtils;
import com.ixratia.app.utils.ImageUtils;
import com.ixratia.app.utils.JsonUtils;
import com.ixratia.app.utils.MiscUtils;
import com.ixratia.app.utils.NetworkUtils;
import com.ixratia.app.utils.ReflectionUtils;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.utils.ToastUtils;
import com.ixratia.app.utils.UrlRouter;
import com.ixratia.login.callback.WeChatCallback;
import com.ixratia.login.ui.dialog.KRProgressDialog;
import com.ixratia.app.analytics.SensorsTracker;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * webView
 */
@NBSInstrumented
public class WebActivity extends SwipeBackActivity implements UploadFileView, WebViewCallback, WeChatCallback, TraceFieldInterface {
    /**
     * Initial URLs starting with this prefix carry a query parameter "r"; when a navigation routed
     * by UrlRouter equals that value, shouldOverrideUrlLoading closes the activity.
     */
    private static final String PAGE_URL_PREFIX = "https://36kr.com/pp/ap/click";
    private static final int DEFAULT_LEVEL = 1;
    protected static final String TAG = "TAG_WEB_ACT";
    /**
     * Created in initView only after the web view's clients are attached; the chrome client's
     * progress callbacks and onPageStarted write to it.
     */
    private ProgressBar progressBar;
    //链接
    public static final String URL_KEY = "url_36kr";
    //是否从推送打开
    public static final String FROM_PUSH_KEY = "extra_from_push";
    /**
     * When true, provideLayoutId turns swipe-back off and intentCallBack opens the main screen
     * after finishing.
     */
    public static final String BG_NEED_KEY = "key_bg_need";

    /**
     * Created in initData(Bundle); holds the file that picked or cropped images are written to and
     * uploads it, so the picture events and onActivityResult need it to exist.
     */
    private WebUploadPresenter presenter;
    /**
     * Passed to ResourceUtils.cropBitmap; its result is decoded from the "data" extra and uploaded
     * in onActivityResult.
     */
    public static final int CROP_REQUEST_CODE = 4;
    /**
     * Login result code: onActivityResult reloads the page when a user is logged in, whatever the
     * result code.
     */
    public static final int LOGIN_REQUEST_CODE = 2000;
    private static final int PICTURE_REQUEST_CODE = 1004;
    /**
     * Set by each picture-picking event before the picker opens, and read when the picture result
     * returns to choose between cropping and a direct upload.
     */
    private boolean needCrop;
    /**
     * Set only by event code 1040; the share menu reads it along with shareTitle and shareDesc.
     */
    private String shareImgUrl;
    /**
     * Holds both the web view and the progress bar, and is also used to post work from background
     * threads onto the main thread.
     */
    @BindView(R.id.web_rl)
    ViewGroup mWebContentRl;
    /**
     * These bindings are optional because the layout may lack the views; mTitleTv and mExitBtn are
     * null-checked before use.
     */
    @Nullable
    @BindView(R.id.back)
    ImageView mBackBtn;
    @Nullable
    @BindView(R.id.web_title)
    TextView mTitleTv;
    @Nullable
    @BindView(R.id.web_exit)
    ImageView mExitBtn;
    @Nullable
    @BindView(R.id.web_more)
    ImageView mMoreImg;
    private KRProgressDialog progressDialog;
    protected BridgeWebView webView;
    /**
     * Overwritten both by every received page title and by event code 1040, so the most recent of
     * the two wins.
     */
    private String shareTitle;
    private String shareDesc;
    /**
     * Read from URL_KEY in initData; the share menu falls back to it while currentUrl is still
     * empty.
     */
    private String initialUrl;
    /**
     * Updated only when a navigation falls through to the web view itself, so app-routed or
     * intercepted links never become the shared URL.
     */
    protected String currentUrl;
    /**
     * Cached launch intent; the login-callback branch of shouldOverrideUrlLoading returns it as
     * result data with code 101.
     */
    private Intent intent;
    /**
     * Passed to NBSTraceEngine.enterMethod in onCreate; if the field cannot be resolved at run
     * time, NoSuchFieldError is caught and null is used instead.
     */
    public NBSTraceUnit traceUnit;


    /**
     * Built without a looper argument, so it binds to the thread creating the activity, the main
     * thread; the pay thread sends it what 0x001 with the return URL in obj so loadUrl runs on the
     * main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0x001:
                    // A null or empty return URL is ignored rather than loaded.
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        webView.loadUrl((String) msg.obj);
                    }
                    break;
            }
        }
    };

    /**
     * 适配5.0 解决 http 资源无法展示
     *
     * @param webSetting
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void enableMixedContent(WebSettings webSetting) {
        // 2：兼容模式，https 页面可加载 http 图片等，不加载 http 脚本
        webSetting.setMixedContentMode(2);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void enableWebDebugging() {
        BridgeWebView.setWebContentsDebuggingEnabled(true);
    }

    /**
     * 注入分享数据
     */
    private void injectShareInfo() {
        // Called from onPageFinished; the script runs later from the handler queue, and webView is
        // checked again at that point.
        if (webView != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        // Stringifies the page's WEIXINSHARE object and passes it to
                        // loadWeixinShareInfo on window.kr36, the name under which initView
                        // registers KrJavascriptInterface.
                        webView.loadUrl("javascript:(function(){window." + "kr36" + ".loadWeixinShareInfo(JSON.stringify(window." + "WEIXINSHARE))})()");
                    }
                }
            });
        }
    }

    private void closeActivity() {
        finish();
    }

    public static Intent needBgIntent(Context context, Class<?> clz, String url, boolean isBgNeed) {
        Intent intent = new Intent(context, clz);
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("http")) {
                intent.putExtra(URL_KEY, url);
            } else {
                intent.putExtra(URL_KEY, "http:" + url);
            }
        }
        intent.putExtra(BG_NEED_KEY, isBgNeed);
        return intent;
    }

    /**
     * 只有以file协议开头的链接才会进入web
     */
    @Deprecated
    public static void startLocalWebActivity(Context context, String url) {
        // Any URL that is empty or not starting with "file:" is ignored and nothing is started.
        if (!TextUtils.isEmpty(url) && url.startsWith("file:")) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra(URL_KEY, url);
            context.startActivity(intent);
        }
    }

    public static void startWebActivity(Context context, String url) {
        startWebActivity(context, url, false, false, null);
    }

    public static void startWebActivity(Context context, String url, ForSensor forSensor) {
        startWebActivity(context, url, false, false, forSensor);
    }

    /**
     * Normalizes the URL like needBgIntent and stores the push flag, start_main and the ForSensor
     * extra that onCreate reads back; an empty URL shows a toast and starts nothing.
     */
    public static void startWebActivity(Context context, String url, boolean is36kr, boolean shouldStartMain, ForSensor forSensor) {
        Intent intent = new Intent(context, WebActivity.class);
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("http")) {
                intent.putExtra(URL_KEY, url);
            } else {
                intent.putExtra(URL_KEY, "http:" + url);
            }
            intent.putExtra(FROM_PUSH_KEY, is36kr);
            intent.putExtra("start_main", shouldStartMain);
            intent.putExtra("key_dialog", forSensor);
            context.startActivity(intent);
        } else {
            ToastUtils.showMessage(R.string.news_web_url_empty);
        }
    }

    @Override
    protected void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        presenter = new WebUploadPresenter(this);
        presenter.init();
    }

    // 将方法设置为此类的回调。复写此方法，即可拓展自己的回调
    protected void registerExtraHandlers() {

    }

    @Optional
    @OnClick({R.id.back, R.id.web_exit, R.id.web_more})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                intentCallBack();
                break;
            case R.id.web_exit:
                finish();
                break;
            case R.id.web_more:
                String shareUrl;
                // The same chosen URL is used as both link and content, preferring the last
                // page-loaded URL over the launch URL.
                if (TextUtils.isEmpty(currentUrl)) {
                    shareUrl = initialUrl;
                } else {
                    shareUrl = currentUrl;
                }
                ShareEntity entity = new ShareEntity.ShareEntityBuilder()
                        .title(shareTitle)
                        .description(shareDesc)
                        .imgUrl(shareImgUrl)
                        .url(shareUrl)
                        .rawTitle(shareTitle)
                        .content(shareUrl)
                        .build();
                ShareHandlerActivity.start(this, entity, 2);
                break;
        }
    }

    @Override
    public View getContextView() {
        return mWebContentRl;
    }

    /**
     * Used after a successful login and for event code 1066+1, that is 1067; does nothing while
     * webView is null.
     */
    protected void reloadPage() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void initData() {
        intent = getIntent();
        getIntent().getStringExtra("summary");
        initialUrl = intent.getStringExtra(URL_KEY);
        // No launch URL means there is nothing to show, so the activity finishes immediately.
        if (TextUtils.isEmpty(initialUrl)) {
            finish();
        } else {
            webView.loadUrl(initialUrl);
            // If the network is down at load time, the check runs again after 500 ms: still down
            // shows the disconnected message, otherwise the generic request-failure message.
            if(!NetworkUtils.isAvailable()){
                mWebContentRl.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String text;
                        if(!NetworkUtils.isAvailable()){
                            text = "似乎与互联网断开链接";
                        }else{
                            text = "网络请求失败";
                        }
                        ToastUtils.showMessage(text);
                    }
                },500L);
            }
        }

    }
    @Override
    public void initListener() {}

    @SuppressLint("SdCardPath")
    @Override
    public void initView() {

        webView = new BridgeWebView(this);
        SensorsTracker.injectWebView(webView);
        webView.setLayerType(View.LAYER_TYPE_NONE, null);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        webView.setBackgroundColor(getResources().getColor(android.R.color.transparent));//android:background="#00000000"
        WebSettings webSetting = webView.getSettings();
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);//开启DOM storage API功能
        webSetting.setDatabaseEnabled(true);   //开启database storage API功能
        webSetting.setSupportZoom(true);
        webSetting.setBlockNetworkImage(false);
        // The app's agent string goes first and the engine's default agent is kept after a space.
        webSetting.setUserAgentString(MiscUtils.getUA(this) + " " + webSetting.getUserAgentString());
        webSetting.setAllowFileAccess(true);
        webSetting.setSaveFormData(true);
        webSetting.setGeolocationEnabled(true);
        // Geolocation storage is enabled with a fixed app databases path, yet the chrome client
        // below refuses every location prompt.
        webSetting.setGeolocationDatabasePath("/data/data/com.ixratia.app/databases/");
        if (AppVersionUtils.isLollipop()) {
            //5.0之后不支持混合模式。（默认关闭）
            enableMixedContent(webSetting);
        }
        //如果图片导致OOM内存泄漏，可尝试设置禁止载入图片，这时候图片会以小图标（webview默认的错误图标）显示
        webSetting.setLoadsImagesAutomatically(AppVersionUtils.isKitkat());
        webSetting.setSavePassword(false);
        // Drops these named JavaScript interfaces so pages cannot reach them under these names;
        // kr36 is added below.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.requestFocus();
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // The download listener receives this activity both as context and as its callback.
        webView.setDownloadListener(new WebViewDownLoadListener(this,this));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
                // 不给网页定位（X5 的默认实现会允许并记住）
                callback.invoke(origin, false, false);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setProgress(newProgress);//设置进度值
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                shareTitle = title;
                if (mTitleTv != null) {
                    if (TextUtils.isEmpty(title)) {
                        mTitleTv.setText("");
                        return;
                    } else {
                        mTitleTv.setText(title);
                    }
                }
                setTitle(title);
            }
        });
        webView.addJavascriptInterface(new KrJavascriptInterface(), "kr36");
        webView.setWebViewClient(new BridgeWebViewClient(webView) {

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                // Re-posts form data on resubmission without asking the user.
                resend.sendToTarget();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // Resource loads whose URL contains this marker skip the base client's handling.
                if (!url.contains("sinaweibo://browser?url=http%3A%2F%2Fservice.weibo.com")) {//fix 无法加载
                    super.onLoadResource(view, url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                injectShareInfo();
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // true keeps the web view from loading the URL; only the final fall-through branch
                // switches it to false.
                boolean override = true;
                // The bridge client handles its own message URLs first; when it reports one
                // consumed, nothing else runs.
                if (super.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
                // Store-detail links open through an ACTION_VIEW intent instead of inside the
                // page.
                if (url.startsWith("market://details?id=")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else if (!TextUtils.isEmpty(url)) {
                    // For payment pages PayTask extracts order info; if there is none, the page
                    // URL is loaded explicitly while the method still returns true.
                    if (url.contains("https://mclient.alipay.com")) {
                        final PayTask payTask = new PayTask(WebActivity.this);
                        final String orderInfo = payTask.fetchOrderInfoFromH5PayUrl(url);
                        if (!TextUtils.isEmpty(orderInfo)) {
                            // h5Pay runs on a separate thread because it blocks; a non-empty
                            // return URL is handed to the main-thread handler to load.
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    com.alipay.sdk.util.H5PayResultModel result = payTask.h5Pay(orderInfo, true);
                                    if (!TextUtils.isEmpty(result.getReturnUrl())) {
                                        Message msg = new Message();
                                        msg.what = 0x001;
                                        msg.obj = result.getReturnUrl();
                                        handler.sendMessage(msg);
                                    }
                                }
                            });
                            thread.start();
                        } else {
                            view.loadUrl(url);
                        }
                    } else if (url.contains("https://note.youdao.com/login/acc/callback") && url.contains("code")) {
                        // The code is whatever follows the last "=", so
                        // "...callback?state=x&code=abc" yields "abc"; it is stored in
                        // preferences, result 101 is set and the activity closes.
                        int codeIndex = url.lastIndexOf("=");
                        String code = url.substring(codeIndex + 1, url.length());
                        AppPreferences.PreferenceHelper.get().put("you_dao_code", code).commit();
                        WebActivity.this.setResult(101, intent);
                        closeActivity();
                    } else if (UrlRouter.urlHandler(WebActivity.this, url, false)) {
                        if (!TextUtils.isEmpty(initialUrl)) {
                            if (initialUrl.startsWith(PAGE_URL_PREFIX)) {
                                try {
                                    String targetR = Uri.parse(initialUrl).getQueryParameter("r");
                                    if (url.equals(targetR)) {
                                        closeActivity();
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    } else {
                        // Everything else loads in the web view and becomes the current share URL.
                        currentUrl = url;
                        override = false;
                        // An http or https URL containing a login path or the passport host,
                        // opened while no user is logged in, starts the login screen for a result
                        // and is not loaded; onActivityResult reloads the page after login.
                        if ((Uri.parse(url).getScheme().startsWith("http") || Uri.parse(url).getScheme().startsWith("https")) && !TextUtils.isEmpty(url) && (url.contains("/user/login?") || url.contains("passport.36kr.com"))) {
                            if (!AccountManager.UserManager.getInstance().isLogin()) {
                                LoginActivity.startForResult(WebActivity.this, LOGIN_REQUEST_CODE);
                                override = true;
                            }
                        }
                    }
                }
                return override;
            }
        });

        // Reads the "content" field from the JSON payload and copies it when non-empty; for any
        // non-empty payload the toast shows and the page's copyHandler is called.
        webView.registerHandler("copy", new BridgeHandler() {
            @Override
            public void handler(@Nullable String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data)) {
                    String copyLink = JsonUtils.parseStrValue(data, "content");
                    if (!TextUtils.isEmpty(copyLink)) {
                        MiscUtils.toCopy(KrApplication.getBaseApplication(), copyLink);
                    }
                    ToastUtils.showMessage(R.string.uo_share_copy_link);
                    webView.callHandler("copyHandler", null, new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                        }
                    });
                }
            }
        });
        // Replies by calling the page's krHybridInitHandler with no data.
        webView.registerHandler("krHybridInit", new BridgeHandler() {
            @Override
            public void handler(@Nullable String data, CallBackFunction function) {
                webView.callHandler("krHybridInitHandler", null, new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                    }
                });

            }
        });
        webView.registerHandler("getSign", new BridgeHandler() {
            @Override
            public void handler(@Nullable String data, CallBackFunction function) {
                // 只给本站的 https 页面签名
                Uri page = Uri.parse(String.valueOf(webView.getUrl()));
                String host = String.valueOf(page.getHost());
                // With AppConfig.HOST "h.com", "a.h.com" passes through the ".h.com" suffix while
                // "xh.com" fails because the dot is required.
                if (!"https".equals(page.getScheme()) || !(host.equals(AppConfig.HOST) || host.endsWith("." + AppConfig.HOST))) {
                    return;
                }
                Security security = new Security();
                // Timestamp is whole seconds, so 12345678 ms becomes "12345"; the sign is derived
                // from that string and sent to getSignHandler as JSON.
                security.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                security.sign = EncryptUtils.getSign(security.timestamp);
                webView.callHandler("getSignHandler", JsonUtils.toJson(security), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                    }
                });
            }
        });
        webView.registerHandler("shareToWechat", new BridgeHandler() {

            @Override
            public void handler(@Nullable String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data)) {
                    ShareToWechat wechatEntity = JsonUtils.parseJson(data, ShareToWechat.class);
                    if (wechatEntity != null) {
                        int shareType = -1;
                        // Type 1 maps to the friends channel and 2 to the moments channel; any
                        // other type leaves -1, which is passed on as is.
                        switch (wechatEntity.type) {
                            case 1:
                                shareType = ShareChannel.WECHAT_FRIENDS;
                                break;
                            case 2:
                                shareType = ShareChannel.WECHAT_MOMENTS;
                                break;
                        }
                        String shareTitle;
                        // The site suffix is appended unless the title is null or already contains
                        // it with or without a space, so "Hello" becomes "Hello" plus the suffix.
                        if (wechatEntity.title == null || wechatEntity.title.contains("| 36氪") || wechatEntity.title.contains("|36氪")) {
                            shareTitle = wechatEntity.title;
                        } else {
                            shareTitle = wechatEntity.title + " | 36氪 ";
                        }
                        ShareEntity entity = new ShareEntity.ShareEntityBuilder()
                                .title(shareTitle)
                                .description(wechatEntity.description)
                                .url(wechatEntity.url)
                                .imgUrl(wechatEntity.image)
                                .build();
                        ShareHandlerActivity.directShare(WebActivity.this, entity, shareType);
                    }
                }
            }
        });
        registerExtraHandlers();
        mWebContentRl.addView(webView);
        progressBar = new ProgressBar(this);
        // Clears ProgressBar's private mOnlyIndeterminate flag by reflection so that
        // setIndeterminate(false) and the horizontal drawable take effect on a bar built with the
        // default style.
        ReflectionUtils.setFieldValue(progressBar, "mOnlyIndeterminate", Boolean.FALSE);
        progressBar.setIndeterminate(false);
        Drawable progressDrawable = getResources().getDrawable(R.drawable.progress_horizontal);
        progressBar.setProgressDrawable(progressDrawable);
        Drawable indeterminateDrawable = getResources().getDrawable(android.R.drawable.progress_indeterminate_horizontal);
        progressBar.setIndeterminateDrawable(indeterminateDrawable);
        // A 2 dp bar pinned to the top of the container.
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceUtils.dp(2), Gravity.TOP);
        progressBar.setLayoutParams(layoutParams1);
        mWebContentRl.addView(progressBar);

        // Third-party cookies are accepted only on Lollipop and later; any failure from the cookie
        // manager is swallowed.
        if (AppVersionUtils.isLollipop()) {
            try {
                CookieManager cookieManager = CookieManager.getInstance();
                if (cookieManager != null) {
                    cookieManager.setAcceptThirdPartyCookies(webView, true);
                }
            } catch (Exception e) {
            }
        }
        // loading(boolean) and dismissProgress use this dialog, so it exists only after initView
        // has run to the end.
        progressDialog = new KRProgressDialog(this);
    }

    @Override
    public void intentCallBack() {
        if (webView != null) {
            if (webView.canGoBack()) {
                if (mExitBtn != null) {
                    mExitBtn.setVisibility(View.VISIBLE);
                }
                webView.goBack();
            } else {
                finish();
                if (!ActivityStackManager.get().isExist || getIntent().getBooleanExtra(BG_NEED_KEY, false)) {
                    MainActivity.startToMain(this);
                }
            }
        }
    }

    @Override
    public void loading(boolean isShow) {
        if (isShow) {
            progressDialog.show();
        } else {
            dismissProgress();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOGIN_REQUEST_CODE) {
            if (AccountManager.UserManager.getInstance().isLogin()) {
                reloadPage();
            }
        } else if (resultCode == RESULT_OK) {
            //返回的图片
            if (requestCode == PICTURE_REQUEST_CODE) {
                String picturePath = data.getStringExtra("PICTURE_PATH");
                // With cropping, the picked path is turned into a Uri and sent to the crop screen;
                // without it, the file is uploaded directly.
                if (needCrop) {
                    Uri uri = ImageUtils.getUri(picturePath);
                    ResourceUtils.cropBitmap(this, uri, CROP_REQUEST_CODE);
                } else {
                    presenter.upLoadFile(new File(picturePath));
                }
            } else if (requestCode == CROP_REQUEST_CODE) {
                loading(true);
                // Bitmap writing runs off the main thread behind the loading dialog; a missing
                // bitmap or unopenable file posts imageError, which hides the dialog and shows a
                // toast.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = data.getParcelableExtra("data");
                        Runnable imageError = new Runnable() {
                            @Override
                            public void run() {
                                loading(false);
                                ToastUtils.showMessage(R.string.news_web_get_image_error);
                            }
                        };
                        if (bitmap == null) {
                            mWebContentRl.post(imageError);
                            return;
                        }
                        FileOutputStream outputStream = null;
                        try {
                            outputStream = new FileOutputStream(presenter.getFile());// 把数据写入文件
                            // Written as PNG into the presenter's file; PNG ignores the quality
                            // value 100, and the stream is closed in finally.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            // 图片没写成：不上传
                            mWebContentRl.post(imageError);
                            return;
                        } finally {
                            try {
                                if (outputStream != null) {
                                    outputStream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                        // After the bitmap is recycled, the upload of the same file is posted to
                        // the main thread.
                        mBackBtn.post(new Runnable() {
                            @Override
                            public void run() {
                                presenter.upLoadFile(presenter.getFile());
                            }
                        });
                    }
                }).start();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        try {
            NBSTraceEngine.enterMethod(traceUnit, "WebActivity#onCreate", null);
        } catch (NoSuchFieldError e) {
            NBSTraceEngine.enterMethod(null, "WebActivity#onCreate", null);
        }
        Intent intent = getIntent();
        String url = intent.getStringExtra(URL_KEY);
        boolean mHave36Kr = intent.getBooleanExtra(FROM_PUSH_KEY, false);
        if (mHave36Kr && !TextUtils.isEmpty(url)) {
            SensorsTracker.clickPushOpen("url", url);
        }
        boolean startMain = intent.getBooleanExtra("start_main", false);
        if (UrlRouter.urlHandler(this, url, startMain, intent.<ForSensor>getParcelableExtra("key_dialog"))) {
            intent.removeExtra("start_main");
            finish();
        }
        super.onCreate(savedInstanceState);
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onDestroy() {
        //容错
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null)
                parent.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                intentCallBack();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public int provideLayoutId() {
        if (getIntent().getBooleanExtra(BG_NEED_KEY, false)) {
            setEnableSlidingBack(false);
        }
        return R.layout.activity_web;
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

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(MessageEvent event) {
        if (event != null) {
            switch (event.MessageEventCode) {
                case 1067:
                    reloadPage();
                    break;
                case 2001:
                    needCrop = true;
                    presenter.setFile(ImageUtils.getPhotoFile(this));
                    PictureActivity.startPictureNoThing(this, PICTURE_REQUEST_CODE);
                    break;
                case 2002:
                    needCrop = false;
                    presenter.setFile(ImageUtils.getPhotoFile(this));
                    PictureActivity.startPictureNoThing(this, PICTURE_REQUEST_CODE);
                    break;
                case 1040:
                    String shareData = event.msg;
                    // The literal text "undefined" is ignored, leaving earlier share fields
                    // unchanged.
                    if ("undefined".equals(shareData)) {
                        return;
                    }
                    // Each field falls back to its "share"-prefixed key, so {"shareTitle":"A"}
                    // gives title "A"; imgUrl has no fallback.
                    shareTitle = JsonUtils.parseStrValue(shareData, "title");
                    if (TextUtils.isEmpty(shareTitle)) {
                        shareTitle = JsonUtils.parseStrValue(shareData, "shareTitle");
                    }

                    shareDesc = JsonUtils.parseStrValue(shareData, "desc");
                    if (TextUtils.isEmpty(shareDesc)) {
                        shareDesc = JsonUtils.parseStrValue(shareData, "shareDesc");
                    }

                    shareImgUrl = JsonUtils.parseStrValue(shareData, "imgUrl");
                    break;
                default:
                    break;

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(String action) {
        if (action.startsWith("chooseFile")) {
            needCrop = false;
            presenter.setFile(ImageUtils.getPhotoFile(this));
            PictureActivity.startPictureNoThing(this, PICTURE_REQUEST_CODE);
        }
    }

    @Override
    public void sendPicPath(String picturePath) {
        // 转义后再拼入 js 字符串，避免路径中的引号破坏脚本
        String escapedPath = picturePath == null ? null : picturePath.replace("\\", "\\\\").replace("'", "\\'");
        // A path of a'b becomes a\'b inside the quotes; a null path yields the text null in the
        // call.
        String action = "javascript:androidUploadFileCallback('" + escapedPath + "')";
        if (webView != null) {
            webView.loadUrl(action);
        }
    }

    @Override
    public void onWeChatSuccess(String access_token, String openid, String unionid) {
    }

    @Override
    public void onWeChatCancel() {
        webView.callHandler("shareToWechatHandler", null, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    @Override
    public void onWeChatFailure(String msg) {
    }

}
