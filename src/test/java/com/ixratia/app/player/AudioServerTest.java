package com.ixratia.app.player;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.ixratia.app.ServerTest;
import com.ixratia.app.player.model.Audio;
import com.ixratia.app.utils.MiscUtils;

import org.junit.After;
import org.junit.Before;

import butterknife.internal.DebouncingOnClickListener;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** The audio tests' base: the phone's part of binding KRAudioService (created, its binder given to bindService); AudioPlayManager starts unbound. */
public abstract class AudioServerTest extends ServerTest {
    /**
     * Set afresh before every test; the service here is the one the app's bindService receives.
     */
    protected Application app;
    protected KRAudioService service;

    @Before
    public void bindableService() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // AudioPlayManager's state is static: a new app starts with it unbound
        set("service", null);
        set("binding", false);
        ((Collection<?>) get("pending")).clear();
        ((Map<?, ?>) get("listeners")).clear();
        // The same intent is used for the registration below, so a bind with it resolves to this
        // service.
        Intent intent = new Intent(app, KRAudioService.class);
        // Robolectric creates the service and runs onCreate; its binder is taken from onBind
        // below.
        service = Robolectric.setupService(KRAudioService.class);
        // Without this registration, bindService from AudioPlayManager would get no binder and the
        // manager would stay unbound.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, KRAudioService.class), service.onBind(intent));
    }

    /** The app goes at the end of a test: the system destroys the service, whose player thread must be done before the app is. */
    @After
    public void serviceDestroyed() throws Exception {
        // The thread has to be read before onDestroy, while the field still holds it.
        Field playerThread = KRAudioService.class.getDeclaredField("playerThread");
        playerThread.setAccessible(true);
        Thread thread = (Thread) playerThread.get(service);
        service.onDestroy();
        // The wait is bounded at 5 s, so a player thread that never ends does not hang the whole
        // run.
        thread.join(5000);
    }

    private static Field field(String name) throws Exception {
        Field f = AudioPlayManager.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Object get(String name) throws Exception {
        return field(name).get(null);
    }

    private static void set(String name, Object value) throws Exception {
        field(name).set(null, value);
    }

    /**
     * Taps v as a person does, a while after the last tap: ButterKnife ignores taps until the main looper has run
     * (a test's last tap leaves them ignored for the next), MiscUtils.isFastDoubleClick drops one within 500 ms.
     */
    protected static void tap(View v) throws Exception {
        // The flag is static, so one test's last tap would otherwise leave the next test's first
        // tap ignored.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        Field last = MiscUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // A last click at 0 makes every tap look far more than 500 ms after the previous one.
        last.set(null, 0L);
        v.performClick();
        // Runs what the click posted, so a test can assert on its effects right after tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the app's latest toast (ToastUtils shows it in a view of its own, on the main looper). */
    protected static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast was shown; otherwise all the texts in the toast's view, joined with
        // no separator.
        return toast == null ? null : String.join("", texts(toast.getView()));
    }

    /** The seed's audios as the lists of the app make them: id, title, the server's file URL. */
    protected static List<Audio> seedAudios(String... ids) {
        List<Audio> list = new ArrayList<>();
        for (String id : ids) {
            Audio audio = new Audio();
            // Ids must be numeric strings; Long.parseLong throws on anything else.
            audio.setId(Long.parseLong(id));
            // Each id must be a row of the seed's audios collection, with a title and a url.
            audio.setTitle(server.store.find("audios", "id", id).get("title").getAsString());
            audio.setUrl(server.store.find("audios", "id", id).get("url").getAsString());
            list.add(audio);
        }
        return list;
    }
}
