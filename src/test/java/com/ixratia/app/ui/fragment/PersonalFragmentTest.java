/*
 * Checks the Me tab, which MeTabSteps opens on MainActivity, against the ServerTest fake server.
 * reset clears MeTabSteps state after each test. Text is read with texts() from the window's decor
 * view or from single views, and waitFor holds each test until text that arrives after loading is
 * present. Any test that checks a launched screen first clears the application's started-activity
 * queue, so getNextStartedActivity returns the activity that the tap caused.
 */
package com.ixratia.app.ui.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixratia.app.MeTabSteps;
import com.ixratia.app.R;
import com.ixratia.app.ServerTest;
import com.ixratia.app.base.WebViewToolbarActivity;
import com.ixratia.app.login.ui.LoginActivity;
import com.ixratia.app.module.common.log.EmailHelper;
import com.ixratia.app.ui.MainActivity;
import com.ixratia.app.ui.dialog.KrDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/** The Me tab, MainActivity's fifth tab: signed-out state, and the signed-in profile with its counts. */
public class PersonalFragmentTest extends ServerTest {

    @After
    public void reset() {
        MeTabSteps.reset();
    }

    @Test
    public void signedOutShowsTheLoginPromptThatOpensLogin() {
        View decor = MeTabSteps.openMeTab().getWindow().getDecorView();
        // The later checks run only once the prompt text is present, so they don't race the tab's
        // loading.
        waitFor("the login prompt", () -> texts(decor).contains("点击登录"));
        assertTrue(texts(decor).contains("登录后可同步收藏、评论与积分"));
        assertEquals(View.GONE, decor.findViewById(R.id.prs_data).getVisibility());
        // Clearing the queue drops activities started while the tab opened, so the read below sees
        // only the one started by the tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        decor.findViewById(R.id.prs_info).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInShowsProfileCountsAndUnreadReplies() throws Exception {
        // Signing in before the tab opens makes it load the signed-in profile on first display.
        signIn("13800138000", "kr123456");
        View decor = MeTabSteps.openMeTab().getWindow().getDecorView();
        waitFor("the profile", () -> texts(decor).contains("林小满"));
        // The credit and unread waits are scoped to their own views, so a "120" or "1" elsewhere
        // on screen can't satisfy them.
        waitFor("the credits", () -> texts(decor.findViewById(R.id.prs_credits_count)).contains("120"));
        waitFor("the unread reply count", () -> texts(decor.findViewById(R.id.prs_comment_count)).contains("1"));
        assertTrue(texts(decor).contains("普通用户"));
        assertEquals(View.VISIBLE, decor.findViewById(R.id.prs_data).getVisibility());
        assertEquals(View.GONE, decor.findViewById(R.id.feedback_count).getVisibility());
    }

    @Test
    public void serverDefaultsShowTheMallTextAndOpenTheServicePage() {
        MeTabSteps.runInitService();
        MainActivity main = MeTabSteps.openMeTab();
        // Comparing the whole list means the view shows exactly this one default text and nothing
        // more.
        assertEquals(Arrays.asList("积分可在积分商城兑换礼品"), texts(main.findViewById(R.id.iv_mall_desc)));
        // tapRow returns the Intent started by tapping the row, and the extras below are read from
        // it.
        Intent page = MeTabSteps.tapRow(main, R.id.prs_report_zone);
        assertEquals(WebViewToolbarActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://media.example/kefu", page.getStringExtra("key_url"));
    }

    @Test
    public void longPressOnFeedbackMailsTheDebugLog() throws Exception {
        signIn("13800138000", "kr123456");
        MainActivity main = MeTabSteps.openMeTab();
        View decor = main.getWindow().getDecorView();
        // A long press on the feedback row shows a KrDialog under its class name as the tag; the
        // idle lets that transaction commit before the lookup.
        decor.findViewById(R.id.prs_feedback_zone).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag(KrDialog.class.getName());
        assertTrue(texts(dialog.getView()).contains("把调试日志通过邮件发送给我们？"));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        dialog.getView().findViewById(R.id.bt_confirm).performClick();

        // The mail is started only after the confirm's work finishes, so the test waits. peek
        // leaves the Intent in the queue for the read on the next line.
        waitFor("the mail", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The started Intent carries the mail Intent under EXTRA_INTENT, as a chooser does, so the
        // recipient and body are read from the inner one.
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(EmailHelper.ADDRESS, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The body names the signed-in account; this phone belongs to user id 1 in the server
        // store.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("User: 1"));
    }
}
