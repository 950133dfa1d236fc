package com.ixratia.app;

import android.content.Intent;
import android.os.Looper;

import com.ixratia.app.service.InitService;
import com.ixratia.app.ui.MainActivity;
import com.ixratia.app.utils.AccountManager.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the Me part's tests: the Me tab and its rows, and the clean-up after a test. */
public final class MeTabSteps {

    private MeTabSteps() {
    }

    /** Starts the app's MainActivity and selects its fifth tab, the Me tab. */
    public static MainActivity openMeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_me_rl).performClick();
        // The tab may fill in later. The step waits until the name view is in the hierarchy.
        ServerTest.waitFor("the Me tab", () -> main.findViewById(R.id.prs_name) != null);
        return main;
    }

    /** Runs the InitService work the app has started (KrApplication's start-up sync, user details ...), as Android would. */
    public static void runInitService() {
        // Drains the whole started-service queue. Services other than InitService are taken and
        // dropped.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (InitService.class.getName().equals(i.getComponent().getClassName())) {
                Robolectric.buildIntentService(InitService.class, i).create().handleIntent();
            }
        }
    }

    /** Taps a row of the Me tab; answers the intent of the screen it started. */
    public static Intent tapRow(MainActivity main, int row) {
        // Cleared first, so the intent returned is the one this tap started, or null if it started
        // none.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(row).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the tasks a test left posted and signs out. */
    public static void reset() {
        // Idles first, so posted tasks still run while the test's user is signed in.
        shadowOf(Looper.getMainLooper()).idle();
        UserManager.getInstance().setUloginData(null);
    }
}
