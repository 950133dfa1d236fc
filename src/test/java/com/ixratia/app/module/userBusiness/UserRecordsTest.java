/*
 * Opens each of the Me tab's record screens and waits for the stored data they should show. It
 * covers collections, my comments, read history, bought goods, coupons and push messages. Most
 * screens are reached by tapping a Me tab row; open() then builds whatever activity the captured
 * intent names. The read-history retry test briefly points the API at a dead port. It restores the
 * URL and removes its added articles in a finally block, so later tests see the original store.
 */
package com.ixratia.app.module.userBusiness;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.ixratia.app.MeTabSteps;
import com.ixratia.app.R;
import com.ixratia.app.ReaderTest;
import com.ixratia.app.module.userBusiness.comment.MyCommentActivity2;
import com.ixratia.app.module.userBusiness.readHistory.ReadHistoryFragment;
import com.ixratia.app.utils.ArticleReadUtils;
import com.ixratia.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab's record lists: collections, my comments, read history, bought goods, coupons, push messages (titles as the server's articles name them). */
public class UserRecordsTest extends ReaderTest {
    /**
     * The title of article 5111, which several screens are expected to list.
     */
    private static final String ARTICLE = "一家硬件创业公司的第三年";
    private final Application app = RuntimeEnvironment.getApplication();

    /** Taps a row of the Me tab and opens the screen it starts. */
    @SuppressWarnings("unchecked")
    private View openFromMeTab(int row) throws Exception {
        return open(MeTabSteps.tapRow(MeTabSteps.openMeTab(), row));
    }

    @SuppressWarnings("unchecked")
    private static View open(Intent intent) throws Exception {
        // The activity class is resolved from the intent's component name, so any row's screen can
        // be built without knowing its type; the unchecked cast is what the annotation covers.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get().getWindow().getDecorView();
    }

    @Test
    public void collectionsListTheFavouriteArticle() throws Exception {
        View page = openFromMeTab(R.id.prs_collection);
        waitFor("the favourite", () -> texts(page).contains(ARTICLE));
    }

    @Test
    public void myCommentsShowTheCommentAndItsArticle() throws Exception {
        MyCommentActivity2.start(app);
        View page = open(shadowOf(app).getNextStartedActivity());
        waitFor("the comment", () -> texts(page).containsAll(Arrays.asList("想知道第三年最难的是什么？", "评论了《" + ARTICLE + "》")));
        // Another comment on the same article must not be listed among this user's comments.
        assertFalse(texts(page).contains("谢谢你的提问，第三年最难的是供应链。"));
    }

    @Test
    public void readHistoryListsTheArticlesRead() throws Exception {
        // Read ids are saved locally; the history screen fetches the articles for them, here 5111
        // and 5103.
        ArticleReadUtils.saveReadArticle("5111");
        ArticleReadUtils.saveReadArticle("5103");
        View page = openFromMeTab(R.id.prs_history);
        waitFor("the read articles", () -> texts(page).containsAll(Arrays.asList(ARTICLE, "付费专栏：投资人如何看早期项目")));
    }

    @Test
    public void readHistoryPageThatFailedIsFetchedAgainOnRetry() throws Exception {
        ArticleReadUtils.saveReadArticle("5111"); // read first: on the second page, after 20 read later
        for (int i = 0; i < 20; i++) {
            // store.add assigns the id that is read back through Store.str(read, "id") below.
            JsonObject read = server.store.add("articles", new JsonObject());
            read.addProperty("title", "读过的第" + i + "篇");
            // The 2 ms pause gives each saved read a later timestamp than the one before, so the
            // twenty fill the first page ahead of 5111.
            Thread.sleep(2);
            ArticleReadUtils.saveReadArticle(Store.str(read, "id"));
        }
        try {
            View page = openFromMeTab(R.id.prs_history);
            waitFor("the first page", () -> texts(page).contains("读过的第19篇"));
            RecyclerView list = page.findViewById(R.id.recyclerView);
            // Port 1 on localhost refuses connections, so the next page request, made after this
            // change, fails and shows the load-more error.
            System.setProperty("ixratia.api", "http://127.0.0.1:1/");
            list.scrollBy(0, 100000);
            waitFor("the failed page", () -> texts(page).contains(app.getString(R.string.list_load_more_error)));
            System.setProperty("ixratia.api", server.baseUrl());
            // The last adapter position is the footer carrying the error; clicking it retries the
            // same page against the restored URL.
            list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.performClick();
            waitFor("the second page", () -> texts(page).contains(ARTICLE));
        } finally {
            System.setProperty("ixratia.api", server.baseUrl());
            // Deletes the twenty added articles by their title prefix so the store matches what
            // other tests expect.
            server.store.remove("articles", a -> Store.str(a, "title").startsWith("读过的第"));
        }
    }

    @Test
    public void readHistoryIsEmptyWhenNothingWasRead() throws Exception {
        // Nothing was saved as read in this test, so the history has no ids to fetch and shows
        // 暂无数据.
        app.startActivity(com.ixratia.app.base.ContainerToolbarActivity.newInstance(app, "阅读历史", ReadHistoryFragment.class.getName()));
        View page = open(shadowOf(app).getNextStartedActivity());
        waitFor("the empty page", () -> texts(page).contains("暂无数据"));
    }

    @Test
    public void boughtListShowsThePaidCourse() throws Exception {
        View page = openFromMeTab(R.id.prs_order_zone);
        waitFor("the bought course", () -> texts(page).contains("芯片产业二十讲"));
    }

    @Test
    public void couponsMarkTheUsedOne() throws Exception {
        View page = openFromMeTab(R.id.prs_coupon_zone);
        waitFor("the coupons", () -> texts(page).containsAll(Arrays.asList("新用户优惠券", "WELCOME10", "¥10", "SPRING5  已使用")));
        // Counting exact ¥5 labels catches a coupon shown twice or dropped.
        assertEquals(1, texts(page).stream().filter("¥5"::equals).count());
    }

    @Test
    public void pushMessagesAreListed() throws Exception {
        View page = openFromMeTab(R.id.push_msg_zone);
        waitFor("the messages", () -> texts(page).containsAll(Arrays.asList("今日早报：芯片、电动车与新消费", "周末精选：一家硬件创业公司的第三年")));
    }
}
