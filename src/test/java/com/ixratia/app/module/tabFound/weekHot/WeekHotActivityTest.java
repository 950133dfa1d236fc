/*
 * Tests the week-hot screen, started through its own start method as Discover starts it, with a
 * hot-posts page and a hot-authors page. The fragment of each page is found by class and its texts
 * are read once loaded, checking order and then taps. Following and unfollowing are verified
 * against the server's follow rows, and a signed-out follow must open login without writing a row.
 * The @After hook signs out so the follow test's user does not leak into other tests.
 */
package com.ixratia.app.module.tabFound.weekHot;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.ServerTest;
import com.ixratia.app.module.detail.news.WebDetailActivity;
import com.ixratia.app.utils.AccountManager.UserManager;
import com.ixratia.app.utils.ArticleReadUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.ixratia.app.module.tabFound.FoundFragment2Test.clickText;
import static com.ixratia.app.module.tabFound.FoundFragment2Test.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The week-hot screen, started as the Discover tab starts it: hot posts and hot authors. */
public class WeekHotActivityTest extends ServerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void signOut() {
        UserManager.getInstance().exit();
    }

    /**
     * Pops the intent the start method queued and builds the activity from it, so the extras match
     * what the app sends.
     */
    private WeekHotActivity open() {
        WeekHotActivity.startWeekHotActivity(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WeekHotActivity.class, intent).setup().get();
    }

    /**
     * Returns the view of the first fragment of the class, or fails the test when the pager has
     * none.
     */
    private static View page(WeekHotActivity activity, Class<? extends Fragment> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f.getView();
        throw new AssertionError("no " + cls);
    }

    @Test
    public void hotPostsMostReadFirstAndATapOpensTheArticle() throws Exception {
        View posts = page(open(), HotPostFragment.class);
        waitFor("the hot posts", () -> texts(posts).contains("材料公司为什么难融资"));
        List<String> texts = texts(posts);
        // A lower index means shown earlier, so the more-read post must come before the other.
        assertTrue(texts.toString(), texts.indexOf("一颗芯片的十年") < texts.indexOf("便利店的第二春"));

        clickText(posts, "一颗芯片的十年");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("8001", next.getStringExtra("extra_id"));
        // Opening the post also marks it as read in ArticleReadUtils.
        assertTrue(ArticleReadUtils.readArticle("8001"));
    }

    @Test
    public void followingAndUnfollowingAHotAuthorIsStoredOnTheServer() throws Exception {
        signIn("13800138000", "kr123456");
        View authors = page(open(), HotAuthorFragment.class);
        waitFor("the hot authors", () -> texts(authors).contains("许嘉禾"));
        List<String> texts = texts(authors);
        assertTrue(texts.toString(), texts.indexOf("沈一舟") < texts.indexOf("许嘉禾"));

        View row = findText(authors, "沈一舟");
        while (row.getId() != R.id.holder_hot_author) row = (View) row.getParent();
        TextView focus = row.findViewById(R.id.tv_focus);
        focus.performClick();
        // The button text changing to the success label marks the follow as done; then exactly one
        // active row must exist.
        waitFor("the button to show the follow", () -> "关注成功".equals(focus.getText().toString()));
        assertEquals(1, followsOf801());

        focus.performClick();
        // A second tap unfollows: the button returns to its follow label, the active count drops
        // to 0 and the cancel toast appears.
        waitFor("the button to show the unfollow", () -> "+ 关注".equals(focus.getText().toString()));
        assertEquals(0, followsOf801());
        waitFor("the toast", () -> ShadowToast.getLatestToast() != null
                && texts(ShadowToast.getLatestToast().getView()).contains(app.getString(R.string.follow_cancel)));
    }

    /** User 1's active follows of author 801 (an unfollow keeps the row, inactive). */
    private static int followsOf801() {
        // Both ids are compared as strings and the active flag as a boolean, so inactive rows left
        // by an unfollow are not counted.
        return server.store.where("follows", f -> "801".equals(f.get("fid").getAsString())
                && "1".equals(f.get("user_id").getAsString()) && f.get("active").getAsBoolean()).size();
    }

    @Test
    public void signedOutFollowOpensTheLogin() {
        View authors = page(open(), HotAuthorFragment.class);
        waitFor("the hot authors", () -> texts(authors).contains("沈一舟"));
        View row = findText(authors, "沈一舟");
        while (row.getId() != R.id.holder_hot_author) row = (View) row.getParent();
        // Clears queued intents so that the intent checked next can only come from this tap.
        shadowOf(app).clearNextStartedActivities();
        // The row total is taken before the tap so it can be compared afterwards.
        int follows = server.store.all("follows").size();
        row.findViewById(R.id.tv_focus).performClick();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().contains("Login"));
        waitFor("nothing sent", () -> true);
        // An unchanged row total shows that no follow reached the server.
        assertEquals(follows, server.store.all("follows").size());
    }
}
