/*
 * Opens the video and newsflash detail screens the way lists do: CommonActions.startEntityDetail
 * is called with an entity type and id, and the activity is built from the intent that call
 * queued. The video test signs in, waits for the title and a comment, and verifies the like as an
 * active row in the server's likes store. Every test signs out afterwards. Unlike the audio tests,
 * this class extends ServerTest directly and never binds the player service.
 */
package com.ixratia.app.player;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.ServerTest;
import com.ixratia.app.base.ContainerToolbarActivity;
import com.ixratia.app.module.common.CommonActions;
import com.ixratia.app.module.detail.news.WebDetailActivity;
import com.ixratia.app.module.detail.tag.TagHomeActivity;
import com.ixratia.app.utils.AccountManager.UserManager;
import com.ixratia.server.Store;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video detail (VideoDetailActivity + VideoDetailFragment) and the newsflash detail, opened as the lists open them. */
public class VideoDetailActivityTest extends ServerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void signOut() {
        UserManager.getInstance().exit();
    }

    /**
     * Consumes the next queued activity start and returns its class name; each call takes one
     * intent off the queue.
     */
    private String opened() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void videoShowsItsInfoAndCommentsAndStoresTheLike() throws Exception {
        signIn("13800138000", "kr123456");
        CommonActions.startEntityDetail(app, "video", "9201", null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), intent.getComponent().getClassName());
        VideoDetailActivity a = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        View decor = a.getWindow().getDecorView();
        waitFor("the video and its comments", () -> texts(decor).contains("三分钟看懂芯片制造") && texts(decor).contains("讲得很清楚。"));
        TextView likes = decor.findViewById(R.id.praise_count);
        assertEquals("8", likes.getText().toString());

        // Tapping the like container raises the shown count from 8 to 9 once the change is stored.
        // Exactly one active like row for video 9201 must then exist.
        decor.findViewById(R.id.detail_praise_container).performClick();
        waitFor("the like", () -> "9".equals(((TextView) decor.findViewById(R.id.praise_count)).getText().toString()));
        assertEquals(1, server.store.where("likes", l -> Store.str(l, "ltype").equals("video")
                && Store.str(l, "lid").equals("9201") && Store.bool(l, "active")).size());

        decor.findViewById(R.id.tag1).performClick();
        assertEquals(TagHomeActivity.class.getName(), opened());
    }

    @Test
    public void screenWithoutItsFragmentFinishesAndCloses() {
        // An intent with no extras leaves the screen without its fragment, so the activity
        // finishes during setup; the controller then destroys it.
        org.robolectric.android.controller.ActivityController<VideoDetailActivity> c =
                Robolectric.buildActivity(VideoDetailActivity.class, new Intent(app, VideoDetailActivity.class)).setup();
        assertTrue(c.get().isFinishing());
        c.destroy();
    }

    @Test
    public void newsflashShowsItsTextAndOpensTheSourceArticle() {
        // A newsflash opens in ContainerToolbarActivity, whose content and source link are
        // checked. Tapping the link queues WebDetailActivity.
        CommonActions.startEntityDetail(app, "newsflash", "9101", null);
        ContainerToolbarActivity a = Robolectric.buildActivity(ContainerToolbarActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        View decor = a.getWindow().getDecorView();
        waitFor("the newsflash", () -> texts(decor).contains("某电动车企业发布新款电池"));
        assertEquals("新电池能量密度提升 20%，预计年底量产。", ((TextView) decor.findViewById(R.id.newsflash_content)).getText().toString());
        TextView link = decor.findViewById(R.id.newsflash_link);
        assertEquals("原文链接", link.getText().toString());
        link.performClick();
        assertEquals(WebDetailActivity.class.getName(), opened());
    }
}
