package com.ixratia.app.ui;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixratia.app.R;
import com.ixratia.app.module.detail.Screens;
import com.ixratia.app.ServerTest;
import com.ixratia.app.login.ui.LoginActivity;
import com.ixratia.app.module.common.share.ShareHandlerActivity;
import com.ixratia.app.module.common.share.bean.ShareEntity;
import com.ixratia.app.module.detail.news.WebDetailActivity;
import com.ixratia.app.utils.AccountManager.UserManager;
import com.ixratia.app.ui.callback.KrJavascriptInterface;
import com.ixratia.server.Store;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app browser: the page's bridge and links go through the X5 view's client, as the engine calls it. */
public class WebActivityTest extends ServerTest {
    /**
     * This host gets no sign from the bridge; media.example pages do.
     */
    private static final String PAGE = "https://www.example.org/event";
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<WebActivity> controller;

    @After
    public void close() {
        controller.destroy();
        UserManager.getInstance().exit();
    }

    private WebActivity open(String url) {
        WebActivity.startWebActivity(app, url);
        controller = Robolectric.buildActivity(WebActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        return controller.get();
    }

    private static WebView page(WebActivity a) {
        // The app's web view wraps a platform WebView, and that inner view carries the shadow's
        // clients.
        return (WebView) a.webView.getView();
    }

    /** The page navigates to url: the engine asks the client. */
    private static boolean navigate(WebActivity a, String url) {
        WebViewClient client = shadowOf(page(a)).getWebViewClient();
        // True means the app handled the URL itself; false lets the view load it.
        return client.shouldOverrideUrlLoading(page(a), url);
    }

    /** The page calls the bridge handler with data; the page's load ends, the queued answer is run. */
    private static String bridge(WebActivity a, String handler, String data) {
        // Data is put into the message as written, so it must be a JSON value such as null or a
        // quoted string.
        navigate(a, "jsbridge://" + Uri.encode("{\"handlerName\":\"" + handler + "\",\"data\":" + data + "}"));
        // The reply to the page is queued and only runs once the load finishes.
        shadowOf(page(a)).getWebViewClient().onPageFinished(page(a), shadowOf(page(a)).getLastLoadedUrl());
        return shadowOf(page(a)).getLastEvaluatedJavascript();
    }

    @Test
    public void onlyTheSitesOwnPagesGetASignAndNoPageGetsLocationOrPlainHttpScript() {
        WebActivity a = open(PAGE);
        assertFalse(bridge(a, "getSign", "null").contains("getSignHandler"));
        boolean[] allowed = {true};
        // The flag starts as true, so the check below passes only if the callback actually denies.
        shadowOf(page(a)).getWebChromeClient().onGeolocationPermissionsShowPrompt(PAGE, (origin, allow, retain) -> allowed[0] = allow);
        assertFalse(allowed[0]);
        // The settings use compatibility mode for mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, page(a).getSettings().getMixedContentMode());
        // Destroyed here so the next open can replace the controller; @After destroys that one.
        controller.destroy();

        assertTrue(bridge(open("https://media.example/events/dev"), "getSign", "null").contains("getSignHandler"));
    }

    @Test
    public void wechatShareWithoutATitleStillShares() {
        WebActivity a = open(PAGE);
        // The data is a JSON string holding escaped JSON with type 1 and a url but no title.
        bridge(a, "shareToWechat", "\"{\\\"type\\\":1,\\\"url\\\":\\\"https://www.example.org/e/1\\\"}\"");
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareHandlerActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("https://www.example.org/e/1", ((ShareEntity) share.getSerializableExtra("extra_share_entity")).url);
    }

    @Test
    public void bridgeCopyPutsTheLinkOnTheClipboard() {
        WebActivity a = open(PAGE);
        assertEquals(PAGE, shadowOf(page(a)).getLastLoadedUrl());
        String message = "{\"handlerName\":\"copy\",\"data\":\"{\\\"content\\\":\\\"https://www.example.org/e/1\\\"}\"}";
        // A jsbridge URL is always taken over by the app, so the view never loads it.
        assertTrue(navigate(a, "jsbridge://" + Uri.encode(message)));
        // The copy and its toast are posted, so the looper must run first.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://www.example.org/e/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接已复制", Screens.toast());
    }

    @Test
    public void shareUsesThePagesShareInfo() {
        WebActivity a = open(PAGE);
        KrJavascriptInterface kr36 = (KrJavascriptInterface) shadowOf(page(a)).getJavascriptInterface("kr36");
        // The page supplies title, desc and imgUrl; desc becomes the share entity's description.
        kr36.loadWeixinShareInfo("{\"title\":\"春季活动\",\"desc\":\"报名开始\",\"imgUrl\":\"https://www.example.org/a.png\"}");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        a.findViewById(R.id.web_more).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareHandlerActivity.class.getName(), share.getComponent().getClassName());
        ShareEntity entity = (ShareEntity) share.getSerializableExtra("extra_share_entity");
        assertEquals("春季活动", entity.title);
        assertEquals("报名开始", entity.description);
        // The shared URL is the page's own address.
        assertEquals(PAGE, entity.url);
    }

    @Test
    public void loginPageAsksToSignInOnlyWhenSignedOut() throws Exception {
        WebActivity a = open(PAGE);
        // While signed out, the login URL is taken over and login is started with
        // LOGIN_REQUEST_CODE.
        assertTrue(navigate(a, "https://www.example.org/user/login?from=event"));
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(WebActivity.LOGIN_REQUEST_CODE, login.requestCode);

        signIn("13800138000", "kr123456");
        // Once signed in, the same URL returns false and the page loads it itself.
        assertFalse(navigate(a, "https://www.example.org/user/login?from=event"));
    }

    @Test
    public void articleLinksOpenNativelyAndTheBrowserClosesOnANativeUrl() {
        WebActivity a = open(PAGE);
        // media.example /p/ article links open the native detail screen instead of loading in the
        // view.
        assertTrue(navigate(a, "https://media.example/p/5101"));
        assertEquals(WebDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        WebActivity.startWebActivity(app, "https://media.example/p/5102");
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Only create runs; starting straight on an article URL forwards to the detail screen and
        // finishes.
        WebActivity direct = Robolectric.buildActivity(WebActivity.class, intent).create().get();
        assertTrue(direct.isFinishing());
        assertEquals(WebDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pictureIsUploadedAndHandedToThePage() throws Exception {
        signIn("13800138000", "kr123456");
        WebActivity a = open(PAGE);
        KrJavascriptInterface kr36 = (KrJavascriptInterface) shadowOf(page(a)).getJavascriptInterface("kr36");
        kr36.chooseFile(false);   // the page's window.kr36.chooseFile(false)
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PictureActivity.class.getName(), pick.intent.getComponent().getClassName());

        File picture = new File(app.getCacheDir(), "pick.png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // The picked path comes back in PICTURE_PATH and the picture is uploaded to the test
        // server.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("PICTURE_PATH", picture.getPath()));
        waitFor("the upload", () -> shadowOf(page(a)).getLastLoadedUrl().startsWith("javascript:androidUploadFileCallback"));
        String url = Store.str(server.store.where("uploads", u -> Store.str(u, "name").equals("pick.png")).get(0), "url");
        // The page gets the uploaded URL through a javascript: callback load.
        assertEquals("javascript:androidUploadFileCallback('" + url + "')", shadowOf(page(a)).getLastLoadedUrl());
        // "AQID" is the base64 of the bytes 1, 2, 3 written above.
        assertEquals("AQID", Store.str(server.store.where("uploads", u -> Store.str(u, "name").equals("pick.png")).get(0), "data"));
    }

    @Test
    public void cropThatReturnsNoPictureEndsTheLoading() throws Exception {
        WebActivity a = open(PAGE);
        ((KrJavascriptInterface) shadowOf(page(a)).getJavascriptInterface("kr36")).chooseFile(true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        File picture = new File(app.getCacheDir(), "pick.png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("PICTURE_PATH", picture.getPath()));
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(WebActivity.CROP_REQUEST_CODE, crop.requestCode);
        // The crop returns an empty intent with no picture path, which leads to the failure toast.
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        waitFor("the message", () -> "获取图片失败".equals(Screens.toast()));
        // The latest dialog is no longer showing once the failure is reported.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
