/*
 * Checks the password-reset screen under Robolectric against the test server. open() builds the
 * password login screen, taps its reset button and builds ResetActivity from the intent that was
 * started; fill then types the new password and the code. The reset button turns on only when a
 * phone, a code and a password of at least six characters are present. A successful reset stores
 * the password and signs the user in, and an unregistered phone gets a refusal toast.
 */
package com.ixratia.app.login.ui;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.ixratia.app.R;
import com.ixratia.app.ServerTest;
import com.ixratia.app.utils.AccountManager.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.ixratia.app.login.ui.LoginActivityTest.requestCode;
import static com.ixratia.app.login.ui.LoginActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Password reset by SMS code, opened from the password login's "forgot" button. */
public class ResetActivityTest extends ServerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private ResetActivity open() {
        // KRLoginActivity is built without an intent because only its reset button is needed.
        KRLoginActivity kr = Robolectric.buildActivity(KRLoginActivity.class).setup().get();
        kr.findViewById(R.id.action_reset).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ResetActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ResetActivity.class, intent).setup().get();
    }

    /**
     * Fills only the password and the code; the phone is typed by requestCode or by the test
     * itself.
     */
    private static void fill(ResetActivity a, String code, String password) {
        ((EditText) a.findViewById(R.id.pin)).setText(password);
        ((EditText) a.findViewById(R.id.code)).setText(code);
    }

    @Test
    public void resetWithCodeSetsThePasswordAndSignsIn() {
        ResetActivity a = open();
        fill(a, requestCode(a, "13900139000", "86+13900139000"), "newpass1");
        assertTrue(a.findViewById(R.id.action_reset).isEnabled());
        a.findViewById(R.id.action_reset).performClick();

        waitFor("the reset to finish", a::isFinishing);
        // The password is read straight from the server's users table for user 2, the account
        // behind 13900139000, which is also the one signed in afterwards.
        assertEquals("newpass1", server.store.find("users", "id", "2").get("password").getAsString());
        assertEquals("2", UserManager.getInstance().getUserId());
    }

    @Test
    public void passwordShorterThanSixKeepsTheButtonOff() {
        ResetActivity a = open();
        ((EditText) a.findViewById(R.id.phone)).setText("13800138000");
        // "12345" is five characters, one short of six, so the button stays off until a
        // six-character password is typed.
        fill(a, "123456", "12345");
        assertFalse(a.findViewById(R.id.action_reset).isEnabled());
        ((EditText) a.findViewById(R.id.pin)).setText("123456");
        assertTrue(a.findViewById(R.id.action_reset).isEnabled());
    }

    @Test
    public void unregisteredPhoneIsRefused() {
        ResetActivity a = open();
        // No user has 13300133000, so the reset is refused and the screen stays open.
        fill(a, requestCode(a, "13300133000", "86+13300133000"), "newpass1");
        a.findViewById(R.id.action_reset).performClick();

        waitFor("the refusal", () -> "该手机号未注册".equals(toast()));
        assertFalse(a.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());
    }
}
