/*
 * Drives the phone-and-code login screen and the screens it leads to under Robolectric, against
 * the server that ServerTest sets up. open() reaches LoginActivity through UserManager.goLogin and
 * builds it from the intent that was started. requestCode types a phone, taps the code button,
 * waits for the countdown and reads back the code the server holds for the zone-prefixed number.
 * login then types a code and submits it. Each test checks what followed: the activity result, the
 * UserManager session, the latest toast, or the next activity started from the application. toast
 * and requestCode are static so ResetActivityTest can reuse them.
 */
package com.ixratia.app.login.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixratia.app.R;
import com.ixratia.app.ServerTest;
import com.ixratia.app.login.event.LoginEvent;
import com.ixratia.app.user.TipForbidActivity;
import com.ixratia.app.user.loginChoice.LoginChoiceActivity;
import com.ixratia.app.utils.AccountManager.UserManager;
import com.ixratia.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone + code login screen, opened as UserManager.goLogin opens it. */
public class LoginActivityTest extends ServerTest {

    /**
     * Every launch is read back from this application's shadow, so each test takes the next
     * started intent right after the call that launched it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The text of the last toast (ToastUtils shows it in its own view). */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Gives null instead of failing when no toast has been shown, so a waitFor condition that
        // compares against it stays false until a toast appears.
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.text)).getText().toString();
    }

    private LoginActivity open() {
        // goLogin must return true before an intent is expected; a false return fails here, not
        // later on a null intent.
        assertTrue(UserManager.getInstance().goLogin(app));
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The target class is checked, so a change in what goLogin launches fails here rather than
        // inside the build below.
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // setup() drives the activity through create, start, resume and visible, so its views are
        // laid out and clickable.
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** Types the phone, asks for the SMS code and waits for the countdown; answers the code the server sent. */
    public static String requestCode(Activity a, String phone, String sentTo) {
        ((EditText) a.findViewById(R.id.phone)).setText(phone);
        // The code button is disabled while its countdown runs, and the wait below uses that to
        // tell that the request went through.
        a.findViewById(R.id.action_code).performClick();
        waitFor("the countdown", () -> !a.findViewById(R.id.action_code).isEnabled());
        // The label must hold exactly one unbroken run of digits: "59s" passes, "5 9" fails
        // because it has two runs.
        assertTrue(((TextView) a.findViewById(R.id.action_code)).getText().toString().matches("\\D*\\d+\\D*"));
        // The code is looked up by zone, plus sign and national number, for example
        // 86+13800138000, so the zone chosen on screen must match sentTo.
        return server.smsCode(sentTo);
    }

    /**
     * The login button must be enabled once the code is typed, so a missing phone or code fails
     * here and not through a click that does nothing.
     */
    static void login(Activity a, String code) {
        ((EditText) a.findViewById(R.id.code)).setText(code);
        assertTrue(a.findViewById(R.id.action_login).isEnabled());
        a.findViewById(R.id.action_login).performClick();
    }

    @Test
    public void phoneAndCodeSignIn() {
        // Holds the event types from the subscription returned by start, in the order they arrive.
        List<Integer> events = new ArrayList<>();
        LoginActivity.start(app).subscribe(e -> events.add(e.type));
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The code the server sent is passed straight to login, so the whole request-then-submit
        // path runs.
        login(a, requestCode(a, "13800138000", "86+13800138000"));

        waitFor("the login to finish", a::isFinishing);
        // A successful login finishes with RESULT_OK, emits exactly one SUCCESS event, and stores
        // user id 1 and the phone without its zone prefix.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(Arrays.asList(LoginEvent.SUCCESS), events);
        assertEquals("1", UserManager.getInstance().getUserId());
        assertEquals("13800138000", UserManager.getInstance().getPhone());
    }

    @Test
    public void wrongCodeIsRefused() {
        LoginActivity a = open();
        requestCode(a, "13800138000", "86+13800138000");
        // The real code is thrown away and "12345" is submitted; once the refusal toast shows, the
        // screen must still be open and no one signed in.
        login(a, "12345");

        waitFor("the refusal", () -> "验证码错误".equals(toast()));
        assertFalse(a.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void bannedAccountOpensTheForbidTip() {
        LoginActivity a = open();
        // This number is answered as a banned account, so the result is the forbid tip and not a
        // session.
        login(a, requestCode(a, "13700137000", "86+13700137000"));

        // A one-element array lets the lambda keep the intent it found. getNextStartedActivity
        // consumes the intent, so the first non-null read has to be stored.
        Intent[] next = new Intent[1];
        waitFor("the forbid tip", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(TipForbidActivity.class.getName(), next[0].getComponent().getClassName());
        TipForbidActivity tip = Robolectric.buildActivity(TipForbidActivity.class, next[0]).setup().get();
        assertEquals("该账号已被封禁", ((TextView) tip.findViewById(R.id.tip_message)).getText().toString());
        assertFalse(UserManager.getInstance().isLogin());
        // Confirming the tip closes it.
        tip.findViewById(R.id.tip_confirm).performClick();
        assertTrue(tip.isFinishing());
    }

    @Test
    public void zonePickerChangesTheZoneTheCodeIsSentTo() {
        LoginActivity a = open();
        a.findViewById(R.id.zone).performClick();
        // Running the main looper attaches the zone picker fragment added by the click before it
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the first attached fragment, which assumes the picker is the only one.
        ListView zones = (ListView) a.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.zone_list);
        // Waits until eight zones have loaded; the first is +86 and is already checked as the
        // current zone.
        waitFor("the zones", () -> zones.getCount() == 8);
        assertEquals("中国大陆 +86", zones.getAdapter().getItem(0));
        assertTrue(zones.isItemChecked(0));
        // Picking the second row switches the label to +852, and the next code request goes to
        // 852+61234567.
        shadowOf(zones).performItemClick(1);

        assertEquals("+852", ((TextView) a.findViewById(R.id.zone)).getText().toString());
        assertNotNull(requestCode(a, "61234567", "852+61234567"));
    }

    @Test
    public void socialSignInFailureIsShown() {
        LoginActivity a = open();
        a.findViewById(R.id.action_wx).performClick();
        // The WeChat failure toast needs the looper's clock moved forward by 100 ms, while the
        // Weibo toast below shows after a plain idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("授权失败", toast());

        // Clears the recorded toasts so the next check can only pass on a toast from the Weibo
        // tap.
        ShadowToast.reset();
        a.findViewById(R.id.action_wb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("授权失败", toast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void knownWeChatUserSignsInStraightAway() {
        LoginActivity a = open();
        // Calls the success callback directly with a token and union id that the server links to
        // user 1, skipping real authorisation.
        a.onWeChatSuccess("wx-token-xiaoman", "wx-union-xiaoman", "openid");

        waitFor("the login to finish", a::isFinishing);
        assertEquals("1", UserManager.getInstance().getUserId());
    }

    @Test
    public void weChatUserKnownThroughAnotherPlatformChooses() {
        LoginActivity a = open();
        // The union id belongs to a user known through another platform, so no session is made and
        // LoginChoiceActivity starts, listing WECHAT_WEB.
        a.onWeChatSuccess("wx-token-new", "wx-union-qiming", "openid");

        Intent[] next = new Intent[1];
        waitFor("the login choice", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(LoginChoiceActivity.class.getName(), next[0].getComponent().getClassName());
        LoginChoiceActivity choice = Robolectric.buildActivity(LoginChoiceActivity.class, next[0]).setup().get();
        assertTrue(texts(choice.getWindow().getDecorView()).toString().contains("WECHAT_WEB"));
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void unknownWeiboUserIsAskedToBindAPhone() {
        LoginActivity a = open();
        // An unknown Weibo token leads to BindPhoneActivity. It uses the same phone, code and
        // login ids, so requestCode and login also work on it.
        a.onWeiboSuccess("wb-token-new", "uid");

        Intent[] next = new Intent[1];
        waitFor("the bind-phone screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(BindPhoneActivity.class.getName(), next[0].getComponent().getClassName());
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, next[0]).setup().get();
        login(bind, requestCode(bind, "13500135000", "86+13500135000"));

        waitFor("the login to finish", bind::isFinishing);
        assertEquals("13500135000", UserManager.getInstance().getPhone());
        // The new user's id is assigned by the server, so it is read from the users table by
        // phone.
        String userId = Store.str(server.store.find("users", "phone", "13500135000"), "id");
        assertEquals(userId, UserManager.getInstance().getUserId());

        UserManager.getInstance().setUloginData(null);   // signed out: the same Weibo account is now known
        // The second Weibo sign-in goes through goLogin again and must reach the same user id with
        // no bind step.
        LoginActivity again = open();
        again.onWeiboSuccess("wb-token-new", "uid");
        waitFor("the login to finish", again::isFinishing);
        assertEquals(userId, UserManager.getInstance().getUserId());
    }

    @Test
    public void fourthPasswordTryAfterThreeWrongOnesMeetsTheCaptcha() {
        // The action_kr button opens the password login screen, which is built from the next
        // started intent.
        open().findViewById(R.id.action_kr).performClick();
        KRLoginActivity a = Robolectric.buildActivity(KRLoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Three wrong passwords, then the right one. Each pass records the toast count and waits
        // for it to grow, so every answer arrives before the next try.
        for (String password : new String[]{"wrong1", "wrong2", "wrong3", "author2018"}) {
            int shown = ShadowToast.shownToastCount();
            KRLoginActivityTest.signIn(a, "13900139000", password);
            waitFor("the answer", () -> ShadowToast.shownToastCount() > shown);
        }
        assertEquals("验证服务不可用", toast());   // the server answered 4032; the Geetest stand-in cannot verify
        // Once the captcha is demanded, even the right password leaves no session.
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void phoneAndZoneHandedOverArePrefilled() {
        Bundle extras = new Bundle();
        extras.putString(LoginActivity.KEY_PHONE, "61234567");
        extras.putString(LoginActivity.KEY_ZONE, "+852");
        // startDirectly receives the phone and zone under their keys, and the screen must show
        // both without any code request.
        LoginActivity.startDirectly(app, extras);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        assertEquals("+852", ((TextView) a.findViewById(R.id.zone)).getText().toString());
        assertEquals("61234567", ((TextView) a.findViewById(R.id.phone)).getText().toString());
    }

    @Test
    public void voiceCodeIsAnnouncedAndEmptyPhoneAskedFor() {
        LoginActivity a = open();
        // With the phone field empty, the voice-code button only shows a hint toast.
        a.findViewById(R.id.action_yy).performClick();
        waitFor("the hint", () -> "请输入手机号".equals(toast()));

        ((EditText) a.findViewById(R.id.phone)).setText("13900139000");
        a.findViewById(R.id.action_yy).performClick();
        waitFor("the voice code notice", () -> a.getString(R.string.lgn_phone_tips_toast).equals(toast()));
        // The voice request still stores a code under the zone-prefixed number, and the text-code
        // button stays enabled because no countdown starts.
        assertNotNull(server.smsCode("86+13900139000"));
        assertTrue(a.findViewById(R.id.action_code).isEnabled());
    }

    @Test
    public void bannedWeiboUserOpensTheForbidTip() {
        LoginActivity a = open();
        // This token is answered as blocked, so the Weibo path also ends at the forbid tip with no
        // session.
        a.onWeiboSuccess("wb-token-blocked", "uid");

        Intent[] next = new Intent[1];
        waitFor("the forbid tip", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(TipForbidActivity.class.getName(), next[0].getComponent().getClassName());
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void closingTheScreenTellsTheCaller() {
        List<Integer> events = new ArrayList<>();
        LoginActivity.start(app).subscribe(e -> events.add(e.type));
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The back button finishes the screen and emits exactly one event, of type 3, to the
        // start() subscriber.
        a.findViewById(R.id.c_back).performClick();

        assertTrue(a.isFinishing());
        assertEquals(Arrays.asList(3), events);
    }
}
