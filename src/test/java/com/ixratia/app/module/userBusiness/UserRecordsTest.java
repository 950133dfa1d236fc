package com.ixratia.app.module.userBusiness;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.ixratia.app.MeTabSteps;
import com.ixratia.app.R;
import com.ixratia.app.ReaderTest;
import com.ixratia.app.module.userBusiness.comment.MyCommentActivity2;
import com.ixratia.app.module.userBusiness.readHistory.ReadHistoryFragment;
import com.ixratia.app.utils.ArticleReadUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab's record lists: collections, my comments, read history, bought goods, coupons, push messages (titles as the server's articles name them). */
public class UserRecordsTest extends ReaderTest {
    private static final String ARTICLE = "一家硬件创业公司的第三年";
    private final Application app = RuntimeEnvironment.getApplication();

    /** Taps a row of the Me tab and opens the screen it starts. */
    @SuppressWarnings("unchecked")
    private View openFromMeTab(int row) throws Exception {
        return open(MeTabSteps.tapRow(MeTabSteps.openMeTab(), row));
    }

    @SuppressWarnings("unchecked")
    private static View open(Intent intent) throws Exception {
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
        assertFalse(texts(page).contains("谢谢你的提问，第三年最难的是供应链。"));
    }

    @Test
    public void readHistoryListsTheArticlesRead() throws Exception {
        ArticleReadUtils.saveReadArticle("5111");
        View page = openFromMeTab(R.id.prs_history);
        waitFor("the read article", () -> texts(page).contains(ARTICLE));
    }

    @Test
    public void readHistoryIsEmptyWhenNothingWasRead() throws Exception {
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
        assertEquals(1, texts(page).stream().filter("¥5"::equals).count());
    }

    @Test
    public void pushMessagesAreListed() throws Exception {
        View page = openFromMeTab(R.id.push_msg_zone);
        waitFor("the messages", () -> texts(page).containsAll(Arrays.asList("今日早报：芯片、电动车与新消费", "周末精选：一家硬件创业公司的第三年")));
    }
}
