/*
 * Exercises KRLoginActivity against the stub server with real taps. open starts LoginActivity,
 * taps the 36Kr account button and builds KRLoginActivity from the intent that tap recorded;
 * signIn fills in the account and password and taps login. Each test then uses waitFor to run the
 * main looper until a screen finishes, a toast appears or an activity starts, and checks
 * UserManager's signed-in user. The tests cover phone and e-mail login, a wrong password, a
 * malformed account, linking from LoginChoiceActivity, a banned account and the show-password
 * toggle.
 */
package com.ixratia.app.login.ui;

import android.app.Application;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;

import com.ixratia.app.R;
import com.ixratia.app.ServerTest;
import com.ixratia.app.user.TipForbidActivity;
import com.ixratia.app.user.loginChoice.LoginChoiceActivity;
import com.ixratia.app.utils.AccountManager.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.ixratia.app.login.ui.LoginActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account (phone or e-mail) + password login, opened from the login screen's "36Kr account" button. */
public class KRLoginActivityTest extends ServerTest {

    /**
     * Robolectric's application; its shadow records each activity that is started.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so a test can check that the login screen closes along with the account screen.
     */
    private LoginActivity login;

    private KRLoginActivity open() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.action_kr).performClick();
        // Robolectric only records the started intent; the test builds the activity from it
        // itself.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(KRLoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(KRLoginActivity.class, intent).setup().get();
    }

    static void signIn(KRLoginActivity a, String account, String password) {
        ((EditText) a.findViewById(R.id.account)).setText(account);
        ((EditText) a.findViewById(R.id.pin)).setText(password);
        // Login must be enabled once both fields are filled; otherwise the click would do nothing
        // and the test would time out instead of failing here.
        assertTrue(a.findViewById(R.id.action_login).isEnabled());
        a.findViewById(R.id.action_login).performClick();
    }

    @Test
    public void passwordSignInClosesTheLoginScreens() {
        KRLoginActivity a = open();
        assertEquals("36Kr 账号登录", a.getTitle().toString());
        signIn(a, "13800138000", "kr123456");

        // Both screens finishing is the success signal. The id and nickname then come from the
        // server's stored user 1.
        waitFor("the login to finish", a::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals("1", UserManager.getInstance().getUserId());
        assertEquals("林小满", UserManager.getInstance().getUser().nickName);
    }

    @Test
    public void emailSignIn() {
        KRLoginActivity a = open();
        signIn(a, "qiming@example.com", "author2018");

        waitFor("the login to finish", a::isFinishing);
        assertEquals("2", UserManager.getInstance().getUserId());
    }

    @Test
    public void wrongPasswordIsRefused() {
        KRLoginActivity a = open();
        signIn(a, "13800138000", "kr654321");

        // A refusal shows as a toast, while the screen stays open and nobody is signed in.
        waitFor("the refusal", () -> "账号或密码错误".equals(toast()));
        assertFalse(a.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void accountThatIsNeitherPhoneNorEmailIsRefused() {
        KRLoginActivity a = open();
        signIn(a, "xiaoman", "kr123456");

        // "xiaoman" is neither a phone number nor an e-mail. Only the refusal toast is checked,
        // not where the check happens.
        waitFor("the refusal", () -> "手机号/邮箱格式错误".equals(toast()));
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void linkingAnExistingAccountFromTheLoginChoice() {
        // The extras carry the token, name and platform that LoginChoiceActivity reads. Choosing
        // an existing account opens KRLoginActivity in linking mode, and its title shows that.
        Intent intent = new Intent(app, LoginChoiceActivity.class).putExtra("key_token", "wx-token-new")
                .putExtra("key_name", "周启明").putExtra("key_platform", "WECHAT_WEB");
        LoginChoiceActivity choice = Robolectric.buildActivity(LoginChoiceActivity.class, intent).setup().get();
        choice.findViewById(R.id.choice_account).performClick();
        KRLoginActivity a = Robolectric.buildActivity(KRLoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("关联已有账号", a.getTitle().toString());
        signIn(a, "13900139000", "author2018");

        waitFor("the login to finish", a::isFinishing);
        // Success closes the choice screen too, and the account linked is user 2.
        assertTrue(choice.isFinishing());
        assertEquals("2", UserManager.getInstance().getUserId());
    }

    @Test
    public void bannedAccountOpensTheForbidTip() {
        KRLoginActivity a = open();
        signIn(a, "blocked@example.com", "blocked1");

        // A one-element array lets the lambda store the intent it found, for the asserts after the
        // wait.
        Intent[] next = new Intent[1];
        waitFor("the forbid tip", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(TipForbidActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("该账号已被封禁", next[0].getStringExtra("key_msg"));
        assertFalse(UserManager.getInstance().isLogin());
        // The login button is enabled again, so the user can retry.
        assertTrue(a.findViewById(R.id.action_login).isEnabled());
    }

    @Test
    public void showPinRevealsAndHidesThePassword() {
        KRLoginActivity a = open();
        EditText pin = (EditText) a.findViewById(R.id.pin);
        pin.setText("kr123456");
        a.findViewById(R.id.show_pin).performClick();
        // Each tap of show_pin switches the input type between a visible and a hidden password.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pin.getInputType());
        a.findViewById(R.id.show_pin).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pin.getInputType());
    }
}
