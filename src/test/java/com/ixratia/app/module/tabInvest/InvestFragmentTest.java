/*
 * Tests the Invest tab of MainActivity. openInvest taps the tab, runs each queued InitService
 * intent, and waits for the server's channels in the indicator. The editor tests open the channel
 * menu and either remove a channel in edit mode or jump to one outside it. They then check the
 * pager and the selected Feed rows stored under "industryC". FoundFragment2Test supplies the tab
 * and findText helpers, and the last test opens the reference list from its entry.
 */
package com.ixratia.app.module.tabInvest;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixratia.app.R;
import com.ixratia.app.ServerTest;
import com.ixratia.app.base.ContainerToolbarActivity;
import com.ixratia.app.entity.Feed;
import com.ixratia.app.module.tabInvest.reference.InvestReferenceFragment;
import com.ixratia.app.service.InitService;
import com.ixratia.app.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.ixratia.app.module.tabFound.FoundFragment2Test.findText;
import static com.ixratia.app.module.tabFound.FoundFragment2Test.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Invest tab (MainActivity tab 3): the server's channels in a pager, the channel editor, the reference list. */
public class InvestFragmentTest extends ServerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Taps the Invest tab and runs the channel fetch the tab starts (InitService), as Android would. */
    private View openInvest() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_invest_rl).performClick();
        // The fragment's root view, found through FoundFragment2Test.tab by the fragment's class.
        View root = tab(main, InvestFragment.class).getView();
        Intent service;
        // Drains the started services and runs every InitService intent whatever its action, while
        // other intents are dropped; handleIntent runs here on the test thread.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            if (service.getComponent().getClassName().equals(InitService.class.getName())) {
                Robolectric.buildIntentService(InitService.class, service).create().handleIntent();
            }
        }
        // Three server channels in the indicator mark the sync as done.
        waitFor("the server's channels", () -> texts(root.findViewById(R.id.indicator)).containsAll(Arrays.asList("快讯", "融资", "医疗")));
        return root;
    }

    @Test
    public void channelsFromTheServerWithTheChosenOneSelected() {
        View root = openInvest();
        // Only the first seven indicator texts are compared.
        assertEquals(Arrays.asList("人工智能", "消费", "汽车", "精选", "快讯", "融资", "医疗"),
                texts(root.findViewById(R.id.indicator)).subList(0, 7));
        ViewPager pager = root.findViewById(R.id.viewPager);
        assertEquals(3, pager.getCurrentItem()); // 精选 is selected by default
        // Seven pages, one for each channel listed above.
        assertEquals(7, pager.getAdapter().getCount());
    }

    @Test
    public void editorRemovesAChannelAndSavesItOnClose() throws InterruptedException {
        View root = openInvest();
        root.findViewById(R.id.menu_channel).performClick();
        // Waits for the menu to open instead of idling for a fixed time.
        waitFor("the channel menu", () -> root.findViewById(R.id.recyclerView_menu).getVisibility() == View.VISIBLE);
        View menu = root.findViewById(R.id.recyclerView_menu);
        root.findViewById(R.id.tv_edit).performClick();
        // Edit mode shows up as "完成" in the window.
        assertTrue(texts(root).contains("完成"));

        channel(menu, "消费").performClick(); // the first two are fixed
        // Only "医疗" is removed, so the pager drops from 7 to 6 pages.
        channel(menu, "医疗").performClick();
        Thread.sleep(510); // the menu button takes one tap in 500 ms (RxView throttleFirst, wall clock)
        // A second tap on the menu button closes the menu, which saves the edit.
        root.findViewById(R.id.menu_channel).performClick();
        waitFor("the menu closed", () -> menu.getVisibility() != View.VISIBLE);

        assertEquals(6, ((ViewPager) root.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertFalse(texts(root.findViewById(R.id.indicator)).contains("医疗"));
        // Every stored "industryC" row is selected except "医疗"; the feed name labels any row that
        // fails.
        for (Feed feed : Feed.queryListDepart("industryC")) {
            assertEquals(feed.name, !"医疗".equals(feed.name), feed.selected);
        }
    }

    @Test
    public void outsideEditModeTappingAChannelJumpsToIt() {
        View root = openInvest();
        root.findViewById(R.id.menu_channel).performClick();
        View menu = root.findViewById(R.id.recyclerView_menu);
        waitFor("the channel menu", () -> menu.getVisibility() == View.VISIBLE);
        // Outside edit mode the tap selects rather than removes: the menu closes and the pager
        // moves to index 6, where "医疗" is last of seven, with the page count unchanged.
        channel(menu, "医疗").performClick();
        waitFor("the menu closed", () -> menu.getVisibility() != View.VISIBLE);
        assertEquals(6, ((ViewPager) root.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(7, ((ViewPager) root.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    private static View channel(View menu, String name) {
        // Climbs from the channel's text to the ancestor with id holder_channel, which takes the
        // click.
        View v = findText(menu, name);
        while (v.getId() != R.id.holder_channel) v = (View) v.getParent();
        return v;
    }

    @Test
    public void referenceEntryOpensTheReferenceList() {
        View root = openInvest();
        root.findViewById(R.id.invest_vip).performClick();
        // The reference entry starts a container intent naming InvestReferenceFragment.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(InvestReferenceFragment.class.getName(), intent.getStringExtra("fname"));

        // The container is built from the recorded intent; the list must show both references and
        // the title "投资参考".
        View list = Robolectric.buildActivity(ContainerToolbarActivity.class, intent).setup().get().getWindow().getDecorView();
        waitFor("the references", () -> texts(list).containsAll(Arrays.asList("光刻云", "鲜柜")));
        assertTrue(texts(list).contains("投资参考"));
    }
}
