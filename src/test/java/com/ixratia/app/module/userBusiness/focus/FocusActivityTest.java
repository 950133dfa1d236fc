/*
 * Checks following and unfollowing against the server store. FocusActivity is reached from the Me
 * tab's follow row: it lists a column and an album with their type labels, opens the album's home
 * on tap, and unfollows the column. SubscribeCenterActivity's focus button follows an album.
 * follows() reads the store directly, so each result is checked where it is stored, not only on
 * screen.
 */
package com.ixratia.app.module.userBusiness.focus;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.app.MeTabSteps;
import com.ixratia.app.R;
import com.ixratia.app.ReaderTest;
import com.ixratia.app.module.detail.album.AlbumHomeActivity;
import com.ixratia.app.module.userBusiness.subscribe.SubscribeCenterActivity;
import com.ixratia.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What I follow (the Me tab's follow count) and the subscription centre's albums: follow and unfollow are stored. */
public class FocusActivityTest extends ReaderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Only rows currently laid out as children of the RecyclerView are searched, so the row must
     * be on screen; otherwise the test fails with the text it looked for.
     */
    private static View rowWith(View root, String text) {
        ViewGroup list = (ViewGroup) root.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    /** Whether user 1 follows the target: a follow record that is not marked inactive (the server keeps unfollowed ones so). */
    private static boolean follows(String ftype, String fid) {
        // A record with no "active" field counts as a follow; one with active set to false does
        // not.
        return !server.store.where("follows", f -> Store.str(f, "user_id").equals("1") && Store.str(f, "ftype").equals(ftype)
                && Store.str(f, "fid").equals(fid) && (!f.has("active") || Store.bool(f, "active"))).isEmpty();
    }

    @Test
    public void followsFromMeTabListTheColumnAndUnfollowIsStored() {
        Intent next = MeTabSteps.tapRow(MeTabSteps.openMeTab(), R.id.prs_follow);
        assertEquals(FocusActivity.class.getName(), next.getComponent().getClassName());

        FocusActivity page = Robolectric.buildActivity(FocusActivity.class, next).setup().get();
        View decor = page.getWindow().getDecorView();
        waitFor("the followed column", () -> texts(decor).contains("科技早知道"));
        View row = rowWith(decor, "科技早知道");
        assertTrue(texts(row).contains("专栏"));
        View album = rowWith(decor, "硬件创业那些事");
        assertTrue(texts(album).contains("专辑"));
        // Clears earlier recorded starts so the next read returns the album tap's intent.
        shadowOf(app).clearNextStartedActivities();
        album.performClick();
        Intent albumHome = shadowOf(app).getNextStartedActivity();
        assertEquals(AlbumHomeActivity.class.getName(), albumHome.getComponent().getClassName());
        // The album row passes its id, 301, as the string extra "extra_id".
        assertEquals("301", albumHome.getStringExtra("extra_id"));
        // On the column row, tv_extra is the follow toggle; clicking it unfollows column 102.
        row.findViewById(R.id.tv_extra).performClick();
        waitFor("the unfollow answer", () -> ShadowToast.showedCustomToast("已取消关注", R.id.text));
        assertFalse(follows("column", "102"));
        // The same row view must switch its label to + 关注 after the unfollow, without reloading
        // the list.
        assertTrue(texts(row).toString(), texts(row).contains("+ 关注"));
    }

    @Test
    public void subscriptionCentreFollowsAnAlbum() {
        // SubscribeCenterActivity.instance builds the intent directly, so no Me tab step is needed
        // here.
        SubscribeCenterActivity page = Robolectric.buildActivity(SubscribeCenterActivity.class,
                SubscribeCenterActivity.instance(app)).setup().get();
        View decor = page.getWindow().getDecorView();
        waitFor("the albums", () -> texts(decor).contains("芯片十讲"));
        View row = rowWith(decor, "芯片十讲");
        assertTrue(texts(row).toString(), texts(row).contains("+ 关注"));
        row.findViewById(R.id.tv_focus).performClick();
        // Waits on the store because the follow request finishes after the click returns.
        waitFor("the follow", () -> follows("album", "302"));
    }
}
