/*
 * Drives the article detail screen under Robolectric against the test server. Each test starts a
 * detail the way the lists do, builds the activity from the captured intent and then asserts on
 * what the screen shows and on what the server's store recorded. The tests cover the title,
 * comment count, lock, font, favourite, share, selection menu and image taps. Sign-in state and
 * the detail memory cache carry over between tests, so the @After hook clears both. Tests that
 * reopen the same id in the middle of a test clear the cache themselves, so that the changed
 * server data is fetched again.
 */
package com.ixratia.app.module.detail.news;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.ServerTest;
import com.ixratia.app.data.AppPreferences;
import com.ixratia.app.module.common.CommonActions;
import com.ixratia.app.module.common.share.ShareHandlerActivity;
import com.ixratia.app.module.common.share.bean.ShareEntity;
import com.ixratia.app.module.comment.CommentFragment2;
import com.ixratia.app.module.detail.Screens;
import com.ixratia.app.module.detail.kkcolumn.KaikeColumnActivity;
import com.ixratia.app.ui.ImgActivity;
import com.ixratia.app.utils.AccountManager.UserManager;
import com.ixratia.server.Store;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Article, topic, vote and monographic details, opened as the lists open them (CommonActions.startEntityDetail). */
public class WebDetailActivityTest extends ServerTest {
    /**
     * Application from Robolectric; it is used both to start details and, through its shadow, to
     * pop the intents that were started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs after every test so that a user signed in or a detail cached by one test cannot change
     * what the next test sees.
     */
    @After
    public void signOut() {
        UserManager.getInstance().exit();
        com.ixratia.app.module.detail.cache.MemoryCacheManager.getInstance().clearMemoryCache();
    }

    /**
     * Goes through CommonActions.startEntityDetail so the intent extras are exactly those the
     * lists send. The class-name assertion fails early if that route leads to another screen.
     */
    private WebDetailActivity open(String type, String id) {
        CommonActions.startEntityDetail(app, type, id, null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), intent.getComponent().getClassName());
        WebDetailActivity activity = Robolectric.buildActivity(WebDetailActivity.class, intent).setup().get();
        // The loading view is looked up before the wait; its turning GONE is taken as the sign
        // that the detail content has arrived.
        View loading = activity.findViewById(R.id.loading);
        waitFor("the detail", () -> loading.getVisibility() == View.GONE);
        return activity;
    }

    /**
     * Looks the more dialog up by its fragment tag, so this gives null until the dialog has been
     * added.
     */
    private static DialogFragment more(WebDetailActivity a) {
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("NewsDetailMoreDialog");
    }

    private static String title(WebDetailActivity a) {
        return ((TextView) a.findViewById(R.id.web_title)).getText().toString();
    }

    @Test
    public void articleShowsCommentsKeepsFontFavouritesAndShares() throws Exception {
        // Signs in as the account whose favourites are stored with user_id "2", the value the
        // store check below filters on.
        signIn("13900139000", "author2018");
        WebDetailActivity a = open("post", "5101");
        assertEquals("一家芯片公司的十年", title(a));
        assertEquals("5", ((TextView) a.findViewById(R.id.comment_count)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.locked).getVisibility());

        a.findViewById(R.id.more).performClick();
        // Both the fragment and its view are awaited, because the dialog is added asynchronously
        // and getView stays null until its view is created.
        waitFor("the more dialog", () -> more(a) != null && more(a).getView() != null);
        DialogFragment more = more(a);
        ((ViewGroup) more.getView().findViewById(R.id.font)).getChildAt(3).performClick();
        assertEquals(3, AppPreferences.AudioSettings.getNewsFontType());

        View favourite = a.findViewById(R.id.favorite);
        favourite.performClick();
        // The favourite is confirmed by an active row in the server's store (fid 5101, user 2),
        // not by the button's state.
        waitFor("the favourite", () -> !server.store.where("favorites", f -> Store.str(f, "fid").equals("5101")
                && Store.str(f, "user_id").equals("2") && Store.bool(f, "active")).isEmpty());

        a.findViewById(R.id.share).performClick();
        assertEquals(ShareHandlerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.comment_entry).performClick();
        // The comment entry is checked only through the started intent, whose URI form must
        // contain the comment fragment's class name.
        assertTrue(shadowOf(app).getNextStartedActivity().toUri(0).contains(CommentFragment2.class.getName()));
    }

    @Test
    public void selectedTextIsSharedFromTheSelectionMenu() {
        WebDetailActivity a = open("post", "5101");
        // The first child of the container is a wrapper view; getView unwraps it to the platform
        // WebView, whose shadow records the JavaScript that was evaluated.
        WebView page = (WebView) ((com.tencent.smtt.sdk.WebView) ((ViewGroup) a.findViewById(R.id.web_container)).getChildAt(0)).getView();
        // Starting a floating action mode with a callback that does nothing lets the activity put
        // its own items into the menu; share and copy are expected there.
        ActionMode mode = page.startActionMode(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode m, Menu menu) { return true; }
            public boolean onPrepareActionMode(ActionMode m, Menu menu) { return false; }
            public boolean onActionItemClicked(ActionMode m, MenuItem item) { return false; }
            public void onDestroyActionMode(ActionMode m) { }
        }, ActionMode.TYPE_FLOATING);
        MenuItem share = mode.getMenu().findItem(R.id.article_share);
        assertNotNull(mode.getMenu().findItem(R.id.article_copy));

        // The share click only evaluates JavaScript to read the selection; the test then feeds the
        // result through the recorded callback itself, as a JSON-encoded string.
        a.onArticleMenuItemClicked(share);
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue("\"芯片装进了上亿台设备\"");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareHandlerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("芯片装进了上亿台设备", ((ShareEntity) intent.getSerializableExtra("extra_share_entity")).content);

        a.onArticleMenuItemClicked(share);
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue("\"他说\\\"芯片\\\"\\\\\\u003C1nm>\"");
        ShareEntity quoted = (ShareEntity) shadowOf(app).getNextStartedActivity().getSerializableExtra("extra_share_entity");
        assertEquals("他说\"芯片\"\\<1nm>", quoted.content);
    }

    @Test
    public void tappedImageThatCannotLoadEndsTheSpinner() {
        WebDetailActivity a = open("post", "5101");
        WebView page = (WebView) ((com.tencent.smtt.sdk.WebView) ((ViewGroup) a.findViewById(R.id.web_container)).getChildAt(0)).getView();
        String message = "{\"handlerName\":\"openImage\",\"data\":\"" + server.baseUrl() + "img/missing.jpg\"}";
        // An openImage bridge message that points at an image the server lacks is URL-encoded
        // behind the jsbridge scheme. It is then handed to the WebViewClient as a navigation, the
        // path the page's own script would take.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "jsbridge://" + Uri.encode(message));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ImgActivity.class.getName(), intent.getComponent().getClassName());
        ImgActivity image = Robolectric.buildActivity(ImgActivity.class, intent).setup().get();
        // The image screen's progress view hiding, together with the failure toast, shows that a
        // failed load ends the spinner.
        waitFor("the failed load", () -> image.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals("获取图片失败", Screens.toast());
    }

    @Test
    public void topicVoteAndMonographicLoadTheirContent() {
        // One open per entity type; each expected title carries that type's prefix, so each type
        // must reach its own content.
        assertEquals("话题：你会买国产电动车吗", title(open("theme", "6101")));
        assertEquals("投票：下一个十年最重要的技术", title(open("vote", "6201")));
        assertEquals("专题：芯片的周期", title(open("monographic", "6301")));
    }

    @Test
    public void paidArticleStaysLockedUntilBought() throws Exception {
        // Opened while signed out, the paid article shows the locked view, and tapping it leads to
        // the column screen.
        WebDetailActivity a = open("post", "5103");
        View locked = a.findViewById(R.id.locked);
        assertEquals(View.VISIBLE, locked.getVisibility());
        locked.performClick();
        assertEquals(KaikeColumnActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        signIn("13800138000", "kr123456");
        // A paid trade row for user 1 and goods 301 is written straight into the store. The cache
        // is cleared so that the reopened detail is fetched again rather than served locked from
        // memory.
        com.google.gson.JsonObject trade = new com.google.gson.JsonObject();
        trade.addProperty("user_id", "1");
        trade.addProperty("goods_id", "301");
        trade.addProperty("status", "paid");
        server.store.add("trades", trade);
        com.ixratia.app.module.detail.cache.MemoryCacheManager.getInstance().clearMemoryCache();
        assertEquals(View.GONE, open("post", "5103").findViewById(R.id.locked).getVisibility());
    }

    @Test
    public void unfavouritingRemovesTheSavedFavourite() throws Exception {
        // User 1 already has 5101 saved, so the favourite button must become activated once the
        // detail loads.
        signIn("13800138000", "kr123456");
        View favourite = open("post", "5101").findViewById(R.id.favorite);
        waitFor("the saved favourite", favourite::isActivated);
        favourite.performClick();
        // Unfavouriting is expected to keep the row with an "active" field that is false, rather
        // than to delete it.
        waitFor("the cancel", () -> !server.store.where("favorites", f -> Store.str(f, "user_id").equals("1")
                && Store.str(f, "fid").equals("5101") && f.has("active") && !Store.bool(f, "active")).isEmpty());
        com.ixratia.app.module.detail.cache.MemoryCacheManager.getInstance().clearMemoryCache();
        View again = open("post", "5101").findViewById(R.id.favorite);
        // Idling the main looper applies pending UI work of the reopened detail before the button
        // state is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(again.isActivated());
    }

    @Test
    public void favouriteWhenSignedOutAsksToSignIn() {
        // Signed out, a favourite tap must start the login screen and leave the button
        // unactivated.
        WebDetailActivity a = open("post", "5102");
        a.findViewById(R.id.favorite).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(com.ixratia.app.login.ui.LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(a.findViewById(R.id.favorite).isActivated());
    }

    @Test
    public void missingContentShowsTheErrorView() {
        // Id 999999 has no content; the activity is built here without the open helper, which
        // waits for the loading view to hide, and the error view is awaited instead.
        CommonActions.startEntityDetail(app, "post", "999999", null);
        WebDetailActivity a = Robolectric.buildActivity(WebDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View error = a.findViewById(R.id.error);
        waitFor("the error view", () -> error.getVisibility() == View.VISIBLE);
    }
}
