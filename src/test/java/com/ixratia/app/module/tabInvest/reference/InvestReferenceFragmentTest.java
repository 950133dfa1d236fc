/*
 * Seeds twenty invest references into the shared server store, then opens InvestReferenceFragment
 * in ContainerToolbarActivity and checks paging. The first page must hold the twenty seeded items.
 * A scroll to the bottom must fetch exactly two more. A second scroll must bring up the end tip
 * and add nothing. The expected 22 items mean the store holds two references besides the seeded
 * ones.
 */
package com.ixratia.app.module.tabInvest.reference;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.ixratia.app.R;
import com.ixratia.app.ServerTest;
import com.ixratia.app.base.ContainerToolbarActivity;
import com.ixratia.app.ui.holder.LoadMoreHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The reference list, opened as the Invest tab's "投资参考" entry opens it: pages follow the last item's id. */
public class InvestReferenceFragmentTest extends ServerTest {

    @Test
    public void scrollingToTheEndLoadsTheItemsAfterTheLastOneThenShowsTheEnd() {
        // Ids 9101 to 9120 sit together, and each item's published_at grows with i, so the twenty
        // have a strict order among themselves.
        for (int i = 1; i <= 20; i++) {
            JsonObject company = new JsonObject();
            company.addProperty("id", 9100 + i);
            company.addProperty("name", "公司" + i);
            company.addProperty("published_at", String.format("2018-01-%02d 08:00:00", i));
            server.store.add("invest_references", company);
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = ContainerToolbarActivity.newInstance(app, "投资参考", InvestReferenceFragment.class.getName());
        View root = Robolectric.buildActivity(ContainerToolbarActivity.class, intent).setup().get().getWindow().getDecorView();
        RecyclerView list = root.findViewById(R.id.recyclerView);
        waitFor("the first page", () -> list.getAdapter().getItemCount() > 1);
        // 20 + 1 is twenty items plus the trailing LoadMoreHolder row, whose END_TIP text is
        // checked at the end.
        assertEquals(20 + 1, list.getAdapter().getItemCount());

        // A scroll far past the content brings the footer into view, and that is what asks for the
        // next page.
        list.scrollBy(0, 100000);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 22 + 1);
        // The second scroll reaches the footer again; with nothing left to fetch, the footer
        // should switch to END_TIP.
        list.scrollBy(0, 100000);
        waitFor("the end of the list", () -> texts(root).contains(LoadMoreHolder.END_TIP));
        assertTrue(texts(root).toString(), texts(root).contains("公司1"));
        // The count staying at 22 + 1 shows the final request added no rows.
        assertEquals(22 + 1, list.getAdapter().getItemCount());
    }
}
