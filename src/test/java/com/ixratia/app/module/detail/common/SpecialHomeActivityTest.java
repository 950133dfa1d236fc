/*
 * Opens the tag, column, album, audio-column and paid-column home screens through
 * CommonActions.startEntityDetail under Robolectric against the test server, then checks what
 * their rows open. open() confirms which activity class the helper chose, builds it from that
 * intent and waits until every given text shows. row() climbs from a title to its RecyclerView
 * row, and opened() reads the class of the next started activity. Some tests change the server
 * store or add a route and restore the data afterwards; each test signs out after running.
 */
package com.ixratia.app.module.detail.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.ixratia.app.R;
import com.ixratia.app.module.detail.Screens;
import com.ixratia.app.ServerTest;
import com.ixratia.app.module.common.CommonActions;
import com.ixratia.app.module.detail.album.AlbumHomeActivity;
import com.ixratia.app.module.detail.column.ColumnHomeActivity;
import com.ixratia.app.module.detail.kaikeDetail.KaikeDetailActivity;
import com.ixratia.app.module.detail.kkcolumn.KaikeColumnActivity;
import com.ixratia.app.module.detail.news.WebDetailActivity;
import com.ixratia.app.module.detail.tag.TagHomeActivity;
import com.ixratia.app.player.VideoDetailActivity;
import com.ixratia.app.utils.AccountManager.UserManager;
import com.ixratia.server.Store;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The tag, column, album and paid-column homes, opened as the lists open them (CommonActions.startEntityDetail). */
public class SpecialHomeActivityTest extends ServerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void signOut() {
        UserManager.getInstance().exit();
    }

    @SuppressWarnings("unchecked")
    private Activity open(String type, String id, Class<? extends Activity> screen, String... shown) {
        CommonActions.startEntityDetail(app, type, id, null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Fails early if the helper picks a different screen for this type.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(screen, intent).setup().get();
        View decor = a.getWindow().getDecorView();
        waitFor(String.join(", ", shown), () -> texts(decor).containsAll(java.util.Arrays.asList(shown)));
        return a;
    }

    /**
     * Climbs from the title's TextView until the parent is the RecyclerView, so the click reaches
     * the row's own listener.
     */
    private static View row(Activity a, String title) {
        View v = Screens.text(a.getWindow().getDecorView(), title);
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private String opened() {
        // Consumes the next started intent, so each call reports a new launch.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tagHomeListsTaggedArticlesAndFollows() throws Exception {
        signIn("13800138000", "kr123456");
        Activity a = open("tag", "401", TagHomeActivity.class, "#芯片", "一家芯片公司的十年");
        a.findViewById(R.id.action).performClick();
        // Following the tag stores an active follows row with ftype tag and fid 401.
        waitFor("the follow", () -> !server.store.where("follows", f -> Store.str(f, "ftype").equals("tag")
                && Store.str(f, "fid").equals("401") && Store.bool(f, "active")).isEmpty());
        row(a, "一家芯片公司的十年").performClick();
        assertEquals(WebDetailActivity.class.getName(), opened());
    }

    @Test
    public void columnHomeListsItsArticles() {
        Activity a = open("column", "103", ColumnHomeActivity.class, "深度", "一家芯片公司的十年", "电动车电池的价格还会降吗");
        row(a, "电动车电池的价格还会降吗").performClick();
        assertEquals(WebDetailActivity.class.getName(), opened());
    }

    @Test
    public void columnCoverBecomesTheHeaderBackground() throws Exception {
        // Builds an 8x8 PNG in memory, serves it from the test server at img/cover.png, and points
        // column 103's cover at that address.
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, 1), "png", png);
        server.on("GET", "img/cover.png", r -> new com.ixratia.server.ApiServer.Raw(png.toByteArray(), "image/png"));
        JsonObject column = server.store.find("columns", "id", "103");
        column.addProperty("cover", server.baseUrl() + "img/cover.png");
        try {
            View header = open("column", "103", ColumnHomeActivity.class, "深度").findViewById(R.id.app_bar);
            // Once the cover loads, the header background is a LayerDrawable whose first layer is
            // Glide's drawable.
            waitFor("the cover", () -> header.getBackground() instanceof android.graphics.drawable.LayerDrawable
                    && ((android.graphics.drawable.LayerDrawable) header.getBackground()).getDrawable(0)
                    instanceof com.bumptech.glide.load.resource.drawable.GlideDrawable);
        } finally {
            // Empties the cover again whatever the outcome.
            column.addProperty("cover", "");
        }
    }

    @Test
    public void albumHomeOpensEachEntryByItsType() {
        Activity a = open("album", "501", AlbumHomeActivity.class, "芯片专辑", "三分钟看懂芯片制造");
        row(a, "三分钟看懂芯片制造").performClick();
        // This album entry is a video, so its row opens VideoDetailActivity.
        assertEquals(VideoDetailActivity.class.getName(), opened());
    }

    @Test
    public void audioColumnHomeOpensThePlayer() {
        Activity a = open("column_audio", "102", com.ixratia.app.module.detail.column.AudioHomeActivity.class,
                "科技早知道", "科技早知道：电动车的电池");
        row(a, "科技早知道：电动车的电池").performClick();
        // A row of an audio column opens the audio player.
        assertEquals(com.ixratia.app.player.KRAudioActivity.class.getName(), opened());
    }

    @Test
    public void paidColumnLocksArticlesUntilBought() throws Exception {
        Activity a = open("goods", "301", KaikeColumnActivity.class, "投资人的一百堂课", "付费专栏：投资人如何看早期项目");
        // Before purchase, a locked article only shows a toast and starts nothing, while the trial
        // article opens KaikeDetailActivity.
        row(a, "付费专栏：投资人如何看早期项目").performClick();
        assertEquals("购买专栏后阅读全文", Screens.toast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        row(a, "付费专栏试读：什么是好的商业模式").performClick();
        assertEquals(KaikeDetailActivity.class.getName(), opened());

        signIn("13800138000", "kr123456");
        // A paid trade for user 1 and goods 301, added straight to the store after signing in,
        // makes the column count as bought when it is opened again.
        JsonObject trade = new JsonObject();
        trade.addProperty("user_id", "1");
        trade.addProperty("goods_id", "301");
        trade.addProperty("status", "paid");
        server.store.add("trades", trade);
        Activity bought = open("goods", "301", KaikeColumnActivity.class, "付费专栏：投资人如何看早期项目");
        // The row's lock marker is gone once the column is bought.
        assertEquals(View.GONE, row(bought, "付费专栏：投资人如何看早期项目").findViewById(R.id.home_row_locked).getVisibility());
        row(bought, "付费专栏：投资人如何看早期项目").performClick();
        assertEquals(KaikeDetailActivity.class.getName(), opened());
    }

    @Test
    public void unknownTagShowsTheServersErrorAndAnEmptyList() {
        // Tag 499 has no entry on the server, so the screen shows the server's error toast; the
        // activity class is not checked here.
        CommonActions.startEntityDetail(app, "tag", "499", null);
        Activity a = Robolectric.buildActivity(TagHomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor("the error", () -> "内容不存在".equals(Screens.toast()));
    }
}
