package com.ixratia.app;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.utils.AccountManager.UserManager;
import com.ixratia.app.utils.FastClickUtils;
import com.ixratia.app.utils.MiscUtils;
import com.ixratia.login.entity.Profile;
import com.ixratia.login.entity.Ulogin;
import com.ixratia.server.ApiServer;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the tests that run the app against stubs/server: one server per test class, the app's API setting points at it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class ServerTest {
    protected static ApiServer server;
    /** What crashed a background thread during the running test (on a phone it would end the app). */
    private static final List<Throwable> crashes = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        // Installed before the server starts, so a crash on any background thread during the class
        // is recorded. noThreadCrashed then fails the test in which it happened.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            e.printStackTrace();
            synchronized (crashes) {
                crashes.add(e);
            }
        });
        server = ApiServer.start();
        // Points the app's API at this class's server. stopServer clears it, so later classes
        // never reach a stopped server.
        System.setProperty("ixratia.api", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("ixratia.api");
    }

    /**
     * Each test taps as a person does, a while after the last tap of the one before: ButterKnife's static tap guard
     * is open again (its re-enable was dropped with that test's looper) and the app's double-tap guards (wall clock)
     * have forgotten the last tap. Like a new process, the app reads its sign-in from its (new, empty) preferences
     * instead of keeping the one an earlier test left in UserManager, and posts its events on a new EventBus: the
     * screens of earlier tests, never closed, would otherwise all reload on each sign-in or refresh, and their late
     * answers reach the main looper while Robolectric sets up the next test.
     */
    @Before
    public void forgetEarlierTaps() throws ReflectiveOperationException {
        // Loads the sign-in from preferences instead of keeping what an earlier test left in
        // UserManager.
        UserManager.getInstance().initUserInfo();
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // ButterKnife's guard is a static field, so it must be reopened by hand.
        enabled.setBoolean(null, true);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the default instance null, the next EventBus.getDefault() builds a fresh bus.
        bus.set(null, null);
        for (Class<?> guard : new Class<?>[]{MiscUtils.class, FastClickUtils.class}) {
            Field last = guard.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            // Zero makes the next tap look long after the last one.
            last.setLong(null, 0L);
        }
    }

    @After
    public void noThreadCrashed() {
        synchronized (crashes) {
            // Copied and cleared under the lock, so a crash fails only the test in which it
            // happened. The first crash is given as the cause.
            List<Throwable> seen = new ArrayList<>(crashes);
            crashes.clear();
            if (!seen.isEmpty()) throw new AssertionError("a background thread crashed", seen.get(0));
        }
    }

    /** Runs the main looper (the server's answers arrive on it) until condition holds; fails after 10 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // A 10 s deadline, checked only after idling and testing the condition. A condition that
        // already holds passes even past the deadline.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                // The short sleep lets background threads post their answers to the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs in as the app's password login does: ulogin, then the profile, kept by UserManager. */
    protected static void signIn(String phone, String password) throws IOException {
        Ulogin login = ApiFactory.INSTANCE.getLoginNetAPI()
                .ulogin("PHONE", phone, null, null, password, null, null, null, null, null).execute().body();
        // Code 0 is success. Anything else fails here, before UserManager is touched.
        assertEquals(0, login.code);
        UserManager.getInstance().setUloginData(login.data, false);
        UserManager.getInstance().saveUloginData();
        // Runs after the login data is stored, as the app's own password login does.
        Profile profile = ApiFactory.getUserAPI().profile().execute().body();
        UserManager.getInstance().setProfileData(profile.data);
    }

    /** The texts of the visible TextViews under v, in layout order. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // An invisible view hides its whole subtree, TextView or not.
        if (v.getVisibility() != View.VISIBLE) return out;
        // TextView subclasses such as Button and EditText are counted too.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
