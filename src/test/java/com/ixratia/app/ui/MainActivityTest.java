/*
 * Starts MainActivity against the ServerTest fixture and checks four things: tab switching, the
 * two-press back exit, which start-up dialog appears for a given set of stored preferences, and
 * where deep links lead. Fragments and dialog fragments are found by scanning the support fragment
 * manager, so a check sees only what is attached at that moment. Start-up prompts depend on
 * preference keys, so each test commits them before the activity is built. Deep links are checked
 * by reading the next activity Robolectric recorded as started.
 */
package com.ixratia.app.ui;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.ServerTest;
import com.ixratia.app.data.AppPreferences.PreferenceHelper;
import com.ixratia.app.entity.ActivityCenter;
import com.ixratia.app.module.detail.news.WebDetailActivity;
import com.ixratia.app.module.tabFound.FoundFragment2;
import com.ixratia.app.module.tabHome.HomeFragment2;
import com.ixratia.app.module.userCredits.sign.UserSignGuideDialog;
import com.ixratia.app.module.tabHome.activitiesCenter.ActivityCenterDialog;
import com.ixratia.app.ui.dialog.KrDialog;
import com.ixratia.app.ui.dialog.OpenNotificationDialog;
import com.ixratia.app.ui.dialog.VersionUpdateDialog;
import com.ixratia.app.ui.fragment.PersonalFragment;
import com.google.gson.JsonObject;
import com.microquation.linkedme.android.util.LinkProperties;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: tabs, back to exit, the prompts the start shows, and the kr36:// links it routes. */
public class MainActivityTest extends ServerTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The setup call takes the activity through create, start and resume before it is returned.
     */
    private static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Uses the package's launch intent, as the home screen would start the app.
     */
    private static Intent launcher() {
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    /**
     * Returns the first attached fragment of the given type, or null if none is attached. Shown
     * dialog fragments are added to this manager too, so the dialog checks use this helper as
     * well.
     */
    private static <T> T shown(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    private static boolean visible(Fragment f) {
        // A hidden tab stays added, so "visible" means added and not hidden; null counts as not
        // visible.
        return f != null && f.isAdded() && !f.isHidden();
    }

    @Test
    public void tappingATabShowsItsPage() {
        MainActivity main = start(launcher());
        assertTrue(visible(shown(main, HomeFragment2.class)));

        main.findViewById(R.id.main_tab_found_rl).performClick();
        // Running the main looper lets the tab switch, if posted, complete before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(visible(shown(main, FoundFragment2.class)));
        assertFalse(visible(shown(main, HomeFragment2.class)));

        main.findViewById(R.id.main_tab_me_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(visible(shown(main, PersonalFragment.class)));
        // The label of the chosen tab becomes selected and the previous tab's label is deselected.
        assertTrue(main.findViewById(R.id.main_tab_me_text).isSelected());
        assertFalse(main.findViewById(R.id.main_tab_found_text).isSelected());
    }

    @Test
    public void backTwiceExits() {
        MainActivity main = start(launcher());
        back(main);
        // The first back press shows a single-text toast and leaves the activity running; only the
        // second press finishes it.
        assertEquals(java.util.Collections.singletonList("再按一次退出"), texts(ShadowToast.getLatestToast().getView()));
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    private static void back(MainActivity main) {
        // Sends a down then an up event, as a hardware key does, then runs any work they posted.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstStartShowsTheSignGuideAndNoVersionCheck() {
        MainActivity main = start(launcher());
        waitFor("the sign guide", () -> shown(main, UserSignGuideDialog.class) != null);
        // Reading with a default of true shows the key was written as false once the guide
        // appeared.
        assertFalse(PreferenceHelper.get().get("user_sign_guide_show", true));
        // On this first start the guide takes the place of the version offer.
        assertNull(shown(main, VersionUpdateDialog.class));
    }

    @Test
    public void laterStartOffersTheServersNewerVersion() {
        // Marking the guide as already shown lets the start go on to the version check against the
        // test server.
        PreferenceHelper.get().put("user_sign_guide_show", false).commit();
        MainActivity main = start(launcher());
        waitFor("the version dialog", () -> shown(main, VersionUpdateDialog.class) != null);
        TextView message = shown(main, VersionUpdateDialog.class).getView().findViewById(R.id.tv_version_message);
        assertEquals("新增音频频道\n修复已知问题", message.getText().toString());
    }

    @Test
    public void notificationsOffPromptsToOpenThemInstead() {
        PreferenceHelper.get().put("user_sign_guide_show", false).commit();
        // The Robolectric notification shadow reports notifications as disabled for this start.
        shadowOf((android.app.NotificationManager) app().getSystemService(android.content.Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);
        MainActivity main = start(launcher());
        waitFor("the notification prompt", () -> shown(main, OpenNotificationDialog.class) != null);
        // The notification prompt appears instead of the version offer.
        assertNull(shown(main, VersionUpdateDialog.class));
    }

    @Test
    public void seenPopupLeavesTheSignReminderForASignedInUser() throws Exception {
        signIn("13800138000", "kr123456");
        // The stored activity-centre key holds "601", the id of a popup treated as already seen.
        PreferenceHelper.get().put("user_sign_guide_show", false).put("version_code", 10)
                .put("key_activity_center_show", "601").commit();
        MainActivity main = start(launcher());
        waitFor("the sign reminder", () -> shown(main, KrDialog.class) != null);
        KrDialog reminder = shown(main, KrDialog.class);
        // When the dialog has no fragment view, its text is read from the dialog window's decor
        // view.
        View v = reminder.getView() != null ? reminder.getView() : reminder.getDialog().getWindow().getDecorView();
        assertTrue(texts(v).contains("今天还没有签到哦"));
        // With the popup marked seen, only the sign reminder appears.
        assertNull(shown(main, ActivityCenterDialog.class));
    }

    @Test
    public void popupWhoseImageArrivesAfterTheScreenClosedIsLeftForTheNext() throws Exception {
        PreferenceHelper.get().put("user_sign_guide_show", false).put("version_code", 10)
                .put("key_activity_center_show", "601").commit();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 4×4 PNG is encoded as base64 and stored on the test server under audio_files as
        // pop.png.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        JsonObject file = new JsonObject();   // the server hands out the files it keeps under media/audio/
        file.addProperty("name", "pop.png");
        file.addProperty("base64", Base64.getEncoder().encodeToString(png.toByteArray()));
        server.store.add("audio_files", file);
        ActivityCenter ac = new ActivityCenter();
        ac.id = "603";
        // Points the popup image at that stored file on the test server.
        ac.cover_popup = server.baseUrl() + "media/audio/pop.png";
        ac.url = "https://media.example/events/dev";
        // The first screen asks for the popup and is destroyed before the image can arrive.
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class, launcher()).setup();
        closed.get().showActivityCenterDialog(ac);
        closed.destroy();
        MainActivity main = start(launcher());
        // A fresh screen asks for the same popup, and the waitFor below expects it to appear.
        main.showActivityCenterDialog(ac);
        waitFor("the popup", () -> shown(main, ActivityCenterDialog.class) != null);
        // Once the popup has shown, the key holds "603", the id of the popup that appeared.
        assertEquals("603", PreferenceHelper.get().get("key_activity_center_show", ""));
    }

    @Test
    public void kr36WebLinkOpensTheUrl() {
        // Uri.encode escapes the inner URL's ':' and '/' so it travels as the single value of the
        // url parameter.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("kr36://open/web?url=" + Uri.encode("https://media.example/events/dev")));
        MainActivity main = start(link);
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://media.example/events/dev", next.getStringExtra(WebActivity.URL_KEY));
        // The link opens WebActivity with the decoded URL while the main screen keeps running.
        assertFalse(main.isFinishing());
    }

    @Test
    public void linkedMeSchemasRouteToTheirScreens() {
        Intent post = middle("post", "9001");
        assertEquals(WebDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("9001", post.getStringExtra("extra_id"));

        Intent me = middle("me", null);
        assertEquals(MainActivity.class.getName(), me.getComponent().getClassName());
        assertTrue(me.getBooleanExtra(MainActivity.showTabMe, false));

        // A non-numeric post id leads to no started activity, so the helper returns null.
        assertNull(middle("post", "abc"));
    }

    /** Starts MiddleActivity as LinkedME does (the link's control params in a parcel); returns the screen it opened. */
    private static Intent middle(String schema, String id) {
        // Writes the entry count, then each key and value as strings; the count is 1 when only
        // schema is written and 2 when id follows.
        Parcel p = Parcel.obtain();
        p.writeInt(id == null ? 1 : 2);
        p.writeString("schema");
        p.writeString(schema);
        if (id != null) {
            p.writeString("id");
            p.writeString(id);
        }
        // The parcel must be rewound before CREATOR reads it back from the start.
        p.setDataPosition(0);
        LinkProperties props = LinkProperties.CREATOR.createFromParcel(p);
        p.recycle();
        Intent intent = new Intent(app(), MiddleActivity.class).putExtra("lmLinkProperties", props);
        // MiddleActivity finishes inside create once it has routed the link, so create alone is
        // enough.
        assertTrue(Robolectric.buildActivity(MiddleActivity.class, intent).create().get().isFinishing());
        // Returns null when the link started no screen.
        Intent next = shadowOf(app()).getNextStartedActivity();
        return next;
    }
}
