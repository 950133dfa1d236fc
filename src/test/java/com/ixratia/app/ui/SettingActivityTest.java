/*
 * Opens SettingActivity either through the Me tab with MeTabSteps or through its own start method.
 * The tests check what each row starts or stores and when the screen finishes. The click helper
 * runs the main looper, taps a view and returns the next activity Robolectric recorded, or null
 * when the tap started none. Timed finishes are checked by moving looper time forward with
 * idleFor. MeTabSteps.reset runs after each test.
 */
package com.ixratia.app.ui;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.app.MeTabSteps;
import com.ixratia.app.R;
import com.ixratia.app.ServerTest;
import com.ixratia.app.base.ContainerToolbarActivity;
import com.ixratia.app.data.AppPreferences.AudioSettings;
import com.ixratia.app.login.ui.LoginActivity;
import com.ixratia.app.module.common.share.ShareHandlerActivity;
import com.ixratia.app.module.userBusiness.push.manager.PushManagerFragment;
import com.ixratia.app.module.userBusiness.setting.AboutFragment;
import com.ixratia.app.ui.dialog.KrDialog;
import com.ixratia.app.user.bind.BindActivity;
import com.ixratia.app.utils.AccountManager.UserManager;
import com.ixratia.server.Store;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, opened from the Me tab's settings row: push (switches stored), bind, clear cache, about, share, logout, auto-play. */
public class SettingActivityTest extends ServerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        MeTabSteps.reset();
    }

    private SettingActivity openFromMeTab() {
        // Taps the settings row on an opened Me tab and gets back the intent that tap started.
        Intent next = MeTabSteps.tapRow(MeTabSteps.openMeTab(), R.id.prs_settings_zone);
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, next).setup().get();
    }

    private SettingActivity open() {
        SettingActivity.startSettingActivity(app);
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private Intent click(SettingActivity settings, int id) {
        // Runs pending main-looper work first, so any setup posted by the screen is done before
        // the tap.
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void rowsOpenBindShareAndAbout() throws Exception {
        signIn("13800138000", "kr123456");
        MeTabSteps.runInitService();
        SettingActivity settings = openFromMeTab();
        assertEquals(BindActivity.class.getName(), click(settings, R.id.bind_zone).getComponent().getClassName());
        assertEquals(ShareHandlerActivity.class.getName(), click(settings, R.id.share_zone).getComponent().getClassName());

        Intent about = click(settings, R.id.about_zone);
        // About opens the toolbar container with the fragment class named in the "fname" extra.
        assertEquals(AboutFragment.class.getName(), about.getStringExtra("fname"));
        ContainerToolbarActivity page = Robolectric.buildActivity(ContainerToolbarActivity.class, about).setup().get();
        View version = page.findViewById(R.id.version);
        // The version line starts with the fixed prefix and goes on with the app's version.
        assertTrue(texts(version).get(0).startsWith("当前版本 "));
        assertTrue(texts(page.findViewById(R.id.report_content)).contains("举报微信：ixratia_news"));
    }

    @Test
    public void bindWhenSignedOutAsksForLoginAndLogoutIsHidden() {
        SettingActivity settings = open();
        // While signed out, the logout row is hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.setting_exit).getVisibility());
        // Binding while signed out goes to login instead of the bind screen.
        assertEquals(LoginActivity.class.getName(), click(settings, R.id.bind_zone).getComponent().getClassName());
    }

    @Test
    public void logoutAfterConfirmSignsOutAndCloses() throws Exception {
        signIn("13800138000", "kr123456");
        SettingActivity settings = open();
        settings.findViewById(R.id.setting_exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation dialog is found by its class name used as tag.
        Fragment dialog = settings.getSupportFragmentManager().findFragmentByTag(KrDialog.class.getName());
        assertTrue(texts(dialog.getView()).contains("确定退出登录？"));
        dialog.getView().findViewById(R.id.bt_confirm).performClick();
        // Confirming signs the user out at once, before the screen closes.
        assertFalse(UserManager.getInstance().isLogin());
        // The screen finishes after a delay; 1600 ms of looper time is enough for it to happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void autoPlaySwitchIsStoredAndClearCacheCloses() {
        SettingActivity settings = open();
        SwitchCompat autoPlay = (SwitchCompat) settings.findViewById(R.id.switch_auto_play);
        boolean before = AudioSettings.getAudioPlayStatus();
        // The switch starts in the stored auto-play state, and a click flips the stored value.
        assertEquals(before, autoPlay.isChecked());
        autoPlay.performClick();
        assertNotEquals(before, AudioSettings.getAudioPlayStatus());

        settings.findViewById(R.id.cache_zone).performClick();
        // Clearing the cache finishes the screen within 1200 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void pushSettingsSwitchOffAFollowedColumnAndHideAll() throws Exception {
        signIn("13800138000", "kr123456");
        Intent push = click(open(), R.id.push_zone);
        assertEquals(PushManagerFragment.class.getName(), push.getStringExtra("fname"));
        ContainerToolbarActivity page = Robolectric.buildActivity(ContainerToolbarActivity.class, push).setup().get();
        // Only the column the user follows is listed; the other column's title stays absent.
        waitFor("the followed column", () -> texts(page.getWindow().getDecorView()).contains("科技早知道"));
        assertFalse(texts(page.getWindow().getDecorView()).contains("硬件创业那些事"));

        ViewGroup list = (ViewGroup) page.findViewById(R.id.recyclerView);
        SwitchCompat column = (SwitchCompat) list.getChildAt(0).findViewById(R.id.switch_push);
        assertTrue(column.isChecked());
        column.performClick();
        // Switching off the first column stores switch_status false on follow 101 on the server.
        waitFor("the switch stored", () -> !Store.bool(server.store.find("follows", "id", "101"), "switch_status"));
        ((SwitchCompat) page.findViewById(R.id.switch_push_all)).performClick();
        // Turning off all pushes hides the column list.
        assertEquals(View.GONE, list.getVisibility());
    }
}
