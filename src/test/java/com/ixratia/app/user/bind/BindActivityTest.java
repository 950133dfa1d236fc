/*
 * Checks phone binding with the account that signedIn logs in before each test. open calls
 * BindActivity.start and builds the activity from the Intent it queued, so the screen gets the
 * same extras a real start would pass. bind types a code and taps bind; requestCode, shared with
 * LoginActivityTest, supplies the code for a given phone. phoneBack sets user 2's phone back in
 * the server store after each test, because a successful bind changes it.
 */
package com.ixratia.app.user.bind;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.ixratia.app.R;
import com.ixratia.app.ServerTest;
import com.ixratia.app.utils.AccountManager.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import static com.ixratia.app.login.ui.LoginActivityTest.requestCode;
import static com.ixratia.app.login.ui.LoginActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The signed-in user binds (or changes) the phone; the forced tip opens it. */
public class BindActivityTest extends ServerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signedIn() throws IOException {
        signIn("13900139000", "author2018");
    }

    @After
    public void phoneBack() {
        server.store.find("users", "id", "2").addProperty("phone", "13900139000");
    }

    /**
     * start only queues an Intent on the application; the activity is then built from that Intent.
     */
    private BindActivity open() {
        BindActivity.start(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(BindActivity.class, intent).setup().get();
    }

    private static void bind(BindActivity a, String code) {
        ((EditText) a.findViewById(R.id.code)).setText(code);
        a.findViewById(R.id.action_bind).performClick();
    }

    @Test
    public void newPhoneIsStoredOnTheServer() {
        BindActivity a = open();
        assertEquals("更换手机号", a.getTitle().toString());
        bind(a, requestCode(a, "13600136000", "86+13600136000"));

        waitFor("the bind to finish", a::isFinishing);
        assertEquals("手机号绑定成功", toast());
        // A successful bind updates both the server's user record and the locally held phone.
        assertEquals("13600136000", server.store.find("users", "id", "2").get("phone").getAsString());
        assertEquals("13600136000", UserManager.getInstance().getPhone());
    }

    @Test
    public void phoneOfAnotherUserIsRefused() {
        BindActivity a = open();
        // This phone already belongs to user id 1, so the server refuses it. The assertions then
        // confirm the screen stays open and the phone stays with user 1.
        bind(a, requestCode(a, "13800138000", "86+13800138000"));

        waitFor("the refusal", () -> "该手机号已绑定其他账号".equals(toast()));
        assertFalse(a.isFinishing());
        assertEquals("1", server.store.find("users", "phone", "13800138000").get("id").getAsString());
    }

    @Test
    public void missingCodeIsAskedFor() {
        BindActivity a = open();
        ((EditText) a.findViewById(R.id.phone)).setText("13600136000");
        bind(a, "");

        waitFor("the hint", () -> "请输入手机号和验证码".equals(toast()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void forcedTipCannotBeSkippedAndOpensTheBinding() {
        // Passing true opens the forced variant, which the test then shows cannot be skipped or
        // backed out of.
        TipBindActivity.start(app, true);
        TipBindActivity tip = Robolectric.buildActivity(TipBindActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertFalse(tip.findViewById(R.id.tip_skip).isShown());
        tip.onBackPressed();
        assertFalse(tip.isFinishing());

        tip.findViewById(R.id.tip_bind).performClick();
        assertEquals(BindActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // After handing off to BindActivity, the tip screen finishes itself.
        assertTrue(tip.isFinishing());
    }
}
