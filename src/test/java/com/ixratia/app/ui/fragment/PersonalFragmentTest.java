package com.ixratia.app.ui.fragment;

import android.os.Looper;
import android.view.View;

import com.ixratia.app.R;
import com.ixratia.app.ServerTest;
import com.ixratia.app.ui.MainActivity;
import com.ixratia.app.utils.AccountManager.UserManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/** The Me tab, MainActivity's fifth tab: signed-out state, and the signed-in profile with its counts. */
public class PersonalFragmentTest extends ServerTest {

    @After
    public void signOut() {
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife clicks are enabled again by a posted task
        UserManager.getInstance().setUloginData(null);
    }

    private static View openMeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_me_rl).performClick();
        View decor = main.getWindow().getDecorView();
        waitFor("the Me tab", () -> decor.findViewById(R.id.prs_name) != null);
        return decor;
    }

    @Test
    public void signedOutShowsTheLoginPrompt() {
        View decor = openMeTab();
        waitFor("the login prompt", () -> texts(decor).contains("点击登录"));
        assertTrue(texts(decor).contains("登录后可同步收藏、评论与积分"));
        assertEquals(View.GONE, decor.findViewById(R.id.prs_data).getVisibility());
    }

    @Test
    public void signedInShowsProfileCountsAndUnreadReplies() throws Exception {
        signIn("13800138000", "kr123456");
        View decor = openMeTab();
        waitFor("the profile", () -> texts(decor).contains("林小满"));
        waitFor("the credits", () -> texts(decor.findViewById(R.id.prs_credits_count)).contains("120"));
        waitFor("the unread reply count", () -> texts(decor.findViewById(R.id.prs_comment_count)).contains("1"));
        assertTrue(texts(decor).contains("普通用户"));
        assertEquals(View.VISIBLE, decor.findViewById(R.id.prs_data).getVisibility());
    }
}