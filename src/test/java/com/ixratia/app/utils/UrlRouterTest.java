/*
 * Checks that UrlRouter sends app links to their native screens. routes tries urlHandler, then
 * urlHandler2 if the first returns false, and requires one of them to claim the link. It then
 * checks the started Intent's component and, if given, its "extra_type" extra. Each routing call
 * consumes its Intent with next(), so the queue stays aligned with the calls, and a final
 * assertNull proves that unclaimed links started nothing.
 */
package com.ixratia.app.utils;

import android.app.Application;
import android.content.Intent;

import com.ixratia.app.ServerTest;
import com.ixratia.app.base.ContainerToolbarActivity;
import com.ixratia.app.login.ui.LoginActivity;
import com.ixratia.app.module.detail.kaikeDetail.KaikeDetailActivity;
import com.ixratia.app.module.detail.kkcolumn.KaikeColumnActivity;
import com.ixratia.app.module.detail.news.WebDetailActivity;
import com.ixratia.app.module.detail.patchClock.ClockPatchActivity;
import com.ixratia.app.module.detail.referenceDetail.ReferenceWebActivity;
import com.ixratia.app.module.tabHome.newsLatest.detail.NewsFlashDetailFragment;
import com.ixratia.app.module.userBusiness.comment.MyCommentActivity2;
import com.ixratia.app.player.KRAudioActivity;
import com.ixratia.app.player.VideoDetailActivity;
import com.ixratia.app.ui.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's links go to their native screens; other links stay in the browser. */
public class UrlRouterTest extends ServerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private void routes(String url, Class<?> screen, String extra) {
        assertTrue(url, UrlRouter.urlHandler(app, url, false) || UrlRouter.urlHandler2(app, url, false, false));
        Intent intent = next();
        assertEquals(url, screen.getName(), intent.getComponent().getClassName());
        // String.valueOf lets a non-string extra compare as text.
        if (extra != null) assertEquals(url, extra, String.valueOf(intent.getExtras().get("extra_type")));
    }

    @Test
    public void linksOpenTheirScreens() {
        routes("https://media.example/p/5101", WebDetailActivity.class, "article");
        routes("https://media.example/themes/6101", WebDetailActivity.class, "topic");
        routes("https://media.example/votes/6201.html", WebDetailActivity.class, "vote");
        routes("https://media.example/topics/6301", WebDetailActivity.class, "monographic");
        routes("https://media.example/newsflashes/9101", ContainerToolbarActivity.class, null);
        routes("https://media.example/videos/9201", VideoDetailActivity.class, null);
        routes("https://media.example/audios/7001", KRAudioActivity.class, null);
        routes("https://media.example/goods/301", KaikeColumnActivity.class, null);
        routes("https://media.example/goods/p/5104", KaikeDetailActivity.class, null);
        routes("https://media.example/reference/77", ReferenceWebActivity.class, null);
        // The kr36 scheme routes like the web links: news/5101 reaches the same article screen as
        // /p/5101.
        routes("kr36://open/news/5101", WebDetailActivity.class, "article");
        routes("kr36://open/payColumn/301", KaikeColumnActivity.class, null);
        routes("kr36://open/myComment", MyCommentActivity2.class, null);

        // A mailto link is claimed and becomes an ACTION_SEND Intent.
        assertTrue(UrlRouter.urlHandler(app, "mailto:tips@media.example?subject=hi", false));
        assertEquals(Intent.ACTION_SEND, next().getAction());
        // A link on another host, and an empty link, are not claimed.
        assertFalse(UrlRouter.urlHandler(app, "https://www.example.org/p/5101", false));
        assertFalse(UrlRouter.urlHandler(app, "", false));
        // The mailto Intent was already consumed, so a null here means the two unclaimed links
        // started nothing.
        assertNull(next());
    }

    @Test
    public void jumpToOpensWebClockAndEntities() throws Exception {
        UrlRouter.jumpTo(app, "web", null, "https://www.example.org/event", null);
        assertEquals(WebActivity.class.getName(), next().getComponent().getClassName());
        // A newsflash id opens the container screen, which names NewsFlashDetailFragment in its
        // "fname" extra.
        UrlRouter.jumpTo(app, "newsflash", "9101", null, null);
        Intent flash = next();
        assertEquals(NewsFlashDetailFragment.class.getName(), flash.getStringExtra("fname"));

        // An empty type with the clock link sends a signed-out user to LoginActivity; the same
        // call after signIn opens ClockPatchActivity.
        UrlRouter.jumpTo(app, "", null, "https://media.example/clock/home", null);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        signIn("13800138000", "kr123456");
        UrlRouter.jumpTo(app, "", null, "https://media.example/clock/home", null);
        Intent clock = next();
        assertEquals(ClockPatchActivity.class.getName(), clock.getComponent().getClassName());
        // Building the page from its Intent checks that it accepts those extras and stays open.
        ClockPatchActivity page = Robolectric.buildActivity(ClockPatchActivity.class, clock).setup().get();
        assertFalse(page.isFinishing());
    }

    @Test
    public void referenceOpensItsWebPageWithoutRoutingBack() {
        UrlRouter.urlHandler(app, "https://media.example/reference/77", false);
        Intent intent = next();
        // The page URL handed to the web screen differs from the routed link by an extra path
        // segment.
        assertEquals("https://media.example/tovc/reference/77", intent.getStringExtra(WebActivity.URL_KEY));
        ReferenceWebActivity page = Robolectric.buildActivity(ReferenceWebActivity.class, intent).setup().get();
        assertFalse(page.isFinishing());
        // Opening the page starts no further activity, so the page URL is not routed back through
        // UrlRouter.
        assertNull(next());
    }
}
