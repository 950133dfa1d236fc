/*
 * Opens the credits and daily sign-in screens from the Me tab. A sign-in adds one sign record and
 * raises user 1's credits to 125, and the Me tab shows the new figure after the init service runs
 * again. A second sign-in on the same day is refused and adds no record. The credit detail lists
 * stored credit changes with their signs.
 */
package com.ixratia.app.module.userCredits;

import android.content.Intent;
import android.view.View;

import com.ixratia.app.MeTabSteps;
import com.ixratia.app.R;
import com.ixratia.app.ReaderTest;
import com.ixratia.app.module.userCredits.credits.UserCreditDetailActivity;
import com.ixratia.app.module.userCredits.sign.UserSignActivity;
import com.ixratia.app.ui.MainActivity;
import com.ixratia.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Credits and the daily sign-in, opened from the Me tab: one sign-in a day (the Me tab shows the new credits), credits and their changes. */
public class UserSignActivityTest extends ReaderTest {

    private static MainActivity meTab() {
        MainActivity main = MeTabSteps.openMeTab();
        // The pattern matches a single all-digit text, so the wait ends only once the credit count
        // has loaded.
        waitFor("the credits", () -> texts(main.findViewById(R.id.prs_credits_count)).toString().matches("\\[\\d+]"));
        return main;
    }

    @Test
    public void signFromMeTabAddsCreditsAndSecondSignTheSameDayIsRefused() {
        MainActivity main = meTab();
        MeTabSteps.runInitService();
        Intent sign = MeTabSteps.tapRow(main, R.id.prs_sign);
        assertEquals(UserSignActivity.class.getName(), sign.getComponent().getClassName());
        // The Me tab's sign row asks UserSignActivity to sign as soon as it opens, so building the
        // page is what signs.
        assertTrue(sign.getBooleanExtra(UserSignActivity.SIGN_AUTO_KEY, false));

        UserSignActivity page = Robolectric.buildActivity(UserSignActivity.class, sign).setup().get();
        waitFor("the signed state", () -> texts(page.findViewById(R.id.userSign)).contains("已连续签到 1 天"));
        // Exactly one sign record for user 1 after the first sign-in.
        assertEquals(1, server.store.where("signs", s -> Store.str(s, "user_id").equals("1")).size());
        // 125 is the stored credit total after the sign's award.
        assertEquals("125", Store.str(server.store.find("users", "id", "1"), "integral"));
        // Running the init service again is what refreshes the Me tab's credits from the server.
        MeTabSteps.runInitService();
        waitFor("the Me tab's new credits", () -> texts(main.findViewById(R.id.prs_credits_count)).contains("125"));

        // Building a second page from the same intent signs again on open, which the server
        // refuses for the same day.
        Robolectric.buildActivity(UserSignActivity.class, sign).setup();
        waitFor("the refusal", () -> ShadowToast.showedCustomToast("今天已经签到过了", R.id.text));
        assertEquals(1, server.store.where("signs", s -> Store.str(s, "user_id").equals("1")).size());
    }

    @Test
    public void creditsRowListsTheCreditChanges() {
        Intent next = MeTabSteps.tapRow(meTab(), R.id.prs_credits);
        assertEquals(UserCreditDetailActivity.class.getName(), next.getComponent().getClassName());
        UserCreditDetailActivity page = Robolectric.buildActivity(UserCreditDetailActivity.class, next).setup().get();
        View decor = page.getWindow().getDecorView();
        // +100 for reading an article and -10 for a gift exchange are credit records already in
        // the store.
        waitFor("the changes", () -> texts(decor).containsAll(Arrays.asList("阅读文章", "+100", "兑换礼品", "-10")));
    }
}
