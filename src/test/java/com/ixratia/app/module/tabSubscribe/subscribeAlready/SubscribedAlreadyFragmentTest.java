/*
 * Opens SubscribedAlreadyFragment inside ContainerToolbarActivity, signed in or not, and checks
 * what it shows. Signed in, it lists the user's courses, and a tap opens SubscribeHomeActivity
 * with the goods id. Signed out, it shows a login prompt. An account with no courses shows the
 * empty text. The @After sign-out keeps each test's login state from reaching the next.
 */
package com.ixratia.app.module.tabSubscribe.subscribeAlready;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.ixratia.app.R;
import com.ixratia.app.ServerTest;
import com.ixratia.app.base.ContainerToolbarActivity;
import com.ixratia.app.module.tabSubscribe.home.SubscribeHomeActivity;
import com.ixratia.app.utils.AccountManager.UserManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.ixratia.app.module.tabFound.FoundFragment2Test.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The already-subscribed list, opened as the Subscribe tab's "已订阅" more link opens it. */
public class SubscribedAlreadyFragmentTest extends ServerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void signOut() {
        // Test order isn't fixed, so without this the signed-out test could run with a leftover
        // session.
        UserManager.getInstance().exit();
    }

    private View open() {
        Intent intent = ContainerToolbarActivity.newInstance(app, "已订阅", SubscribedAlreadyFragment.class.getName());
        Activity activity = Robolectric.buildActivity(ContainerToolbarActivity.class, intent).setup().get();
        return activity.getWindow().getDecorView();
    }

    @Test
    public void signedInListsMyCoursesAndOpensOne() throws Exception {
        signIn("13800138000", "kr123456");
        View root = open();
        waitFor("my course", () -> texts(root).contains("芯片产业二十讲"));
        // When signed in, the login prompt view is not inflated at all, so findViewById returns
        // null.
        assertTrue(root.findViewById(R.id.tv_login) == null);

        clickText(root, "芯片产业二十讲");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SubscribeHomeActivity.class.getName(), next.getComponent().getClassName());
        // The course row passes its goods id as the string extra "extra_goods_id"; 8602 is this
        // course's id.
        assertEquals("8602", next.getStringExtra("extra_goods_id"));
    }

    @Test
    public void signedOutShowsTheLoginPromptWhichOpensTheLogin() {
        View root = open();
        waitFor("the login prompt", () -> root.findViewById(R.id.tv_login) != null);
        root.findViewById(R.id.tv_login).performClick();
        // Only the class name's ending is compared, so the login screen's package doesn't matter
        // here.
        assertTrue(shadowOf(app).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));
    }

    @Test
    public void signedInWithoutCoursesShowsTheEmptyText() throws Exception {
        // This second account exists in the store but owns no subscriptions.
        signIn("13900139000", "author2018");
        View root = open();
        waitFor("the empty text", () -> texts(root).contains("你还没有订阅课程"));
    }
}
