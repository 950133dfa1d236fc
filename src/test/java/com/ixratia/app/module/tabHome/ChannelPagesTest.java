/*
 * Tests the Home tab's channel pages through the real MainActivity pager, with audio support from
 * AudioServerTest. channel() triggers the channel sync and waits for the tab titles to match the
 * selected channels. It then moves the pager to the named page. find and tap only match views that
 * are shown, so texts on pages off screen are skipped. tap sleeps past the double-tap guard before
 * clicking and advances the main looper afterwards. The audio tests turn auto-play off and check
 * which audio id AudioPlayManager holds after pages change.
 */
package com.ixratia.app.module.tabHome;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.github.lzyzsd.jsbridge.ObservableWebView;
import com.ixratia.app.R;
import com.ixratia.app.data.AppPreferences.AudioSettings;
import com.ixratia.app.base.ContainerToolbarActivity;
import com.ixratia.app.module.common.share.ShareHandlerActivity;
import com.ixratia.app.module.detail.news.WebDetailActivity;
import com.ixratia.app.module.detail.tag.TagHomeActivity;
import com.ixratia.app.module.tabHome.listAudio.allLastest.AllLatestListFragment;
import com.ixratia.app.player.AudioPlayManager;
import com.ixratia.app.player.AudioServerTest;
import com.ixratia.app.player.KRAudioActivity;
import com.ixratia.app.ui.MainActivity;
import com.ixratia.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Home channel pages as the pager shows them: following, newsflash, audio (and all latest audios), recommend. */
public class ChannelPagesTest extends AudioServerTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Home with the server's channels, swiped to the channel named. */
    private static View channel(String name) {
        // Builds Home from an explicit intent, so it starts with the channels stored on the device
        // before the sync below.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        HomeFragment2Test.runInitService("com.ixratia.app.feed");
        // the pager is rebuilt (its pages started again) once the synced channels are read back
        waitFor("the server's channels", () -> HomeFragment2Test.tabs(main.getWindow().getDecorView()).equals(HomeFragment2Test.selectedNames()));
        // Titles are searched on every poll, because the pager may be rebuilt; the page is
        // selected inside the wait once its title appears.
        waitFor("the channel " + name, () -> {
            for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                if (name.equals(pager.getAdapter().getPageTitle(i).toString())) {
                    pager.setCurrentItem(i);
                    return true;
                }
            }
            return false;
        });
        return main.getWindow().getDecorView();
    }

    private static View find(View v, String text) {
        // Unlike FoundFragment2Test.findText, this requires isShown, so identical texts on pages
        // not displayed are skipped.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("nothing shows " + text);
        try {
            Thread.sleep(600); // taps closer than 500 ms count as one
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        // Advances the main looper's clock by 600 ms so that work the click posted, delayed ones
        // included, runs before the test goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void followingShowsTheFollowedAuthorsItems() throws Exception {
        // Signed in, the following page shows items from the authors this user follows.
        signIn("13800138000", "kr123456");
        View root = channel("关注");
        waitFor("the followed items", () -> texts(root).contains("创投早报：两家公司完成 B 轮融资"));
    }

    @Test
    public void followingAsksAGuestToSignIn() {
        View root = channel("关注");
        // A guest gets the sign-in row, and no followed item may appear.
        waitFor("the sign-in row", () -> root.findViewById(R.id.tv_login) != null && root.findViewById(R.id.tv_login).isShown());
        assertFalse(texts(root).contains("自动驾驶路测新规解读"));
    }

    @Test
    public void newsflashExpandsOpensTagsAndSharesAnImage() {
        View root = channel("快讯");
        waitFor("the newsflashes", () -> find(root, "两家 AI 公司完成新一轮融资") != null);
        assertTrue(texts(root).contains("评论(2)"));

        View title = find(root, "两家 AI 公司完成新一轮融资");
        View row = title;
        while (row.findViewById(R.id.item_news_up_share) == null) row = (View) row.getParent();
        View item = row;
        // The content starts collapsed; tapping the expand label must bring up the collapse label.
        assertEquals(View.GONE, item.findViewById(R.id.item_news_up_content).getVisibility());
        tap(item, "展开");
        waitFor("the expanded newsflash", () -> find(item, "收起") != null);
        tap(item, "融资");
        // Tapping a tag on the row opens the tag's home screen.
        assertEquals(TagHomeActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        View pinned = find(root, "某电动车品牌宣布降价");   // no cover: the share card is ready at once
        while (pinned.findViewById(R.id.item_news_up_share) == null) pinned = (View) pinned.getParent();
        tap(pinned, "分享");
        // peek leaves the intent queued while polling, since the share screen may start only after
        // the share card is ready.
        waitFor("the share screen", () -> {
            Intent next = shadowOf(app()).peekNextStartedActivity();
            return next != null && ShareHandlerActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void audioChannelListsAudiosAndOpensAllLatest() {
        // Turns auto-play off so that playback follows only the audio page's loading.
        AudioSettings.setEnableAudioAutoPlay(false);
        View root = channel("音频");
        waitFor("the chosen audios", () -> texts(root).contains("AI 客服"));
        tap(root, "查看全部");
        Intent all = shadowOf(app()).getNextStartedActivity();
        // "查看全部" opens the container activity with the all-latest fragment named in "fname".
        assertEquals(AllLatestListFragment.class.getName(), all.getStringExtra("fname"));

        ContainerToolbarActivity list = Robolectric.buildActivity(ContainerToolbarActivity.class, all).setup().get();
        View content = list.getWindow().getDecorView();
        waitFor("all latest audios", () -> find(content, "云计算的价格战") != null);
        tap(content, "云计算的价格战");
        Intent audio = shadowOf(app()).getNextStartedActivity();
        assertEquals(KRAudioActivity.class.getName(), audio.getComponent().getClassName());
        // without auto-play it plays once its page has loaded, and only then
        KRAudioActivity page = Robolectric.buildActivity(KRAudioActivity.class, audio).setup().get();
        // The tapped item must play as audio 7003 once its page has loaded.
        waitFor("the audio playing", () -> AudioPlayManager.getAudioId() == 7003 && AudioPlayManager.isPlaying());
        // Switching to a list that starts at 7001 loads another page. After a wall-clock second
        // the player must still be on 7001, so the new page's load did not restart the earlier
        // audio.
        AudioPlayManager.openAudioList(seedAudios("7001"));
        waitFor("another audio's page", () -> texts(page.getWindow().getDecorView()).contains("03-01"));
        // A deadline one second ahead on the wall clock gives late play requests time to arrive
        // before the id is checked.
        long settled = System.currentTimeMillis() + 1000;
        waitFor("the player settled", () -> System.currentTimeMillis() > settled);
        assertEquals(7001, AudioPlayManager.getAudioId());
    }

    /** Without auto-play a chosen audio plays once its page has loaded; later pages (the next audio's) leave the player be. */
    @Test
    public void aChosenAudioPlaysWhenItsPageLoadsAndTheNextOneStays() {
        AudioSettings.setEnableAudioAutoPlay(false);
        View root = channel("音频");
        waitFor("the chosen audios", () -> texts(root).contains("新能源车的价格战"));
        tap(root, "新能源车的价格战");
        KRAudioActivity page = Robolectric.buildActivity(KRAudioActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
        // The chosen item must play as 7611 once its page loads.
        waitFor("the chosen audio playing", () -> AudioPlayManager.getAudioId() == 7611 && AudioPlayManager.isPlaying());
        // next() moves to 7612; once its page shows and a second has passed, the player must still
        // hold 7612 and not have gone back to 7611.
        AudioPlayManager.next();
        waitFor("the next audio's page", () -> texts(page.getWindow().getDecorView()).contains("02-28"));
        long settled = System.currentTimeMillis() + 1000;
        waitFor("the player settled", () -> System.currentTimeMillis() > settled);
        assertEquals(7612, AudioPlayManager.getAudioId());
    }

    @Test
    public void channelWithItsOwnApiShowsItsPosts() {
        // This channel fetches from its own API, so its posts must show there.
        View root = channel("创投");
        waitFor("the channel's posts", () -> texts(root).contains("创投早报：两家公司完成 B 轮融资"));
    }

    @Test
    public void recommendOpensAPostAndTappingHomeAgainRefreshesIt() {
        View root = channel("推荐");
        waitFor("the recommend feed", () -> find(root, "芯片行业迎来新一轮扩产潮") != null);
        tap(root, "芯片行业迎来新一轮扩产潮");
        Intent post = shadowOf(app()).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("9001", post.getStringExtra("extra_id"));

        // Serializing and reparsing makes an independent copy of the 9001 row, so editing it
        // leaves the stored original unchanged.
        JsonObject fresh = new com.google.gson.JsonParser().parse(server.store.find("feed_stream", "id", "9001").toString()).getAsJsonObject();
        fresh.addProperty("id", "9010");
        fresh.addProperty("entity_id", "9010");
        fresh.addProperty("published_at", "2018-03-03 09:00:00");
        fresh.getAsJsonObject("template_info").addProperty("template_title", "新一轮融资潮来了");
        server.store.add("feed_stream", fresh);
        try {
            // Tapping the Home tab while already on Home refreshes the feed, which must then show
            // the added post's title.
            root.findViewById(R.id.main_tab_home_rl).performClick();
            waitFor("the refreshed feed", () -> find(root, "新一轮融资潮来了") != null);
        } finally {
            // Removes the added row even when the wait fails, since the store is shared.
            server.store.remove("feed_stream", i -> "9010".equals(Store.str(i, "id")));
        }
    }

    @Test
    public void adChannelLoadsItsPageWhenShown() {
        // An advertising_events feed row carries its page URL in "api"; once shown, the channel
        // must load that URL into its ObservableWebView.
        JsonObject feed = new JsonObject();
        feed.addProperty("id", "81");
        feed.addProperty("name", "活动");
        feed.addProperty("key", "advertising_events");
        feed.addProperty("api", "https://media.example/events/dev");
        feed.addProperty("published_at", "2018-01-10 10:00:00");
        feed.addProperty("type", "");
        server.store.add("feeds", feed);
        try {
            View root = channel("活动");
            waitFor("the channel's page", () -> {
                ObservableWebView web = webView(root);
                return web != null && "https://media.example/events/dev".equals(web.getUrl());
            });
        } finally {
            server.store.remove("feeds", f -> "81".equals(Store.str(f, "id")));
        }
    }

    /**
     * Depth-first search that returns the first ObservableWebView found in child order, or null.
     */
    private static ObservableWebView webView(View v) {
        if (v instanceof ObservableWebView) return (ObservableWebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ObservableWebView found = webView(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
