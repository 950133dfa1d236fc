/*
 * Opens the topic/vote list in ContainerToolbarActivity the way Discover does and checks routing
 * and paging. A tapped vote starts WebDetailActivity with its type and id as extras. Twenty-two
 * added topics then drive the list through a full first page, a short second page and the end
 * footer.
 */
package com.ixratia.app.module.tabFound.laokr;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.ixratia.app.R;
import com.ixratia.app.ServerTest;
import com.ixratia.app.base.ContainerToolbarActivity;
import com.ixratia.app.module.detail.news.WebDetailActivity;
import com.ixratia.app.ui.holder.LoadMoreHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.ixratia.app.module.tabFound.FoundFragment2Test.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The topic / vote list, opened as the Discover tab opens it. */
public class LaoKrListFragmentTest extends ServerTest {

    /**
     * Uses the same title and fragment name as the Discover entry, so the list loads as it does in
     * the app.
     */
    private static Activity open() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = ContainerToolbarActivity.newInstance(app, "话题投票", LaoKrListFragment.class.getName());
        return Robolectric.buildActivity(ContainerToolbarActivity.class, intent).setup().get();
    }

    @Test
    public void listShowsTopicsAndVotesAndATapOpensTheVote() throws Exception {
        View root = open().getWindow().getDecorView();
        waitFor("the chats", () -> texts(root).contains("你会为无人便利店买单吗"));
        // On failure, the message prints every text that was found.
        assertTrue(texts(root).toString(), texts(root).containsAll(Arrays.asList("聊聊你用过最好的效率工具")));

        clickText(root, "你会为无人便利店买单吗");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("vote", next.getStringExtra("extra_type"));
        // Type and id travel as the string extras "extra_type" and "extra_id".
        assertEquals("8301", next.getStringExtra("extra_id"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageThenShowsTheEnd() {
        // Adds 22 topic rows with distinct ids and one publish day each, on top of the seeded
        // chats.
        for (int i = 1; i <= 22; i++) {
            JsonObject chat = new JsonObject();
            chat.addProperty("entity_type", "theme");
            chat.addProperty("entity_id", String.valueOf(9000 + i));
            chat.addProperty("title", "话题" + i);
            chat.addProperty("published_at", String.format("2018-01-%02d 10:00:00", i));
            server.store.add("chats", chat);
        }
        View root = open().getWindow().getDecorView();
        RecyclerView list = root.findViewById(R.id.recyclerView);
        waitFor("the first page", () -> list.getAdapter().getItemCount() > 20);
        // A first page of 20 items plus the load-more footer row gives 21.
        assertEquals(20 + 1, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        // Scrolling far past the end asks for the next page; the 24 items in total then split as
        // 20 + 4, and the footer makes 25.
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 24 + 1);
        list.scrollBy(0, 100000);
        // A further scroll finds no more items, so the footer shows the end tip and the count
        // stays at 25.
        waitFor("the end of the list", () -> texts(root).contains(LoadMoreHolder.END_TIP));
        assertEquals(24 + 1, list.getAdapter().getItemCount());
    }
}
