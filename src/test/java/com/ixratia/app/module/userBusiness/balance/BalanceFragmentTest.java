/*
 * Walks the top-up flow from the Me tab's balance row. It picks a goods option, presses pay, and
 * checks the store for one unpaid trade while the shown balance stays 0. It then marks that trade
 * paid through MeApi and opens the balance detail from the menu, where the top-up must be listed.
 * A second test points the API at a dead port and checks that both loading spinners stop and a
 * failure toast shows.
 */
package com.ixratia.app.module.userBusiness.balance;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.ixratia.app.MeTabSteps;
import com.ixratia.app.R;
import com.ixratia.app.ReaderTest;
import com.ixratia.app.base.ContainerToolbarActivity;
import com.ixratia.server.MeApi;
import com.ixratia.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Balance and top-up from the Me tab: the pay stand-in answers unpaid, so an order is created and the balance stays. */
public class BalanceFragmentTest extends ReaderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void topUpCreatesAnUnpaidOrderAndKeepsTheBalance() {
        Intent next = MeTabSteps.tapRow(MeTabSteps.openMeTab(), R.id.prs_balance_zone);
        // ContainerToolbarActivity picks its fragment from the "fname" extra, so this shows the
        // row leads to BalanceFragment.
        assertEquals(BalanceFragment.class.getName(), next.getStringExtra("fname"));

        ContainerToolbarActivity page = Robolectric.buildActivity(ContainerToolbarActivity.class, next).setup().get();
        View decor = page.getWindow().getDecorView();
        waitFor("the balance and goods", () -> texts(decor.findViewById(R.id.balance)).contains("0")
                && texts(decor).containsAll(Arrays.asList("6 币", "30 币", "98 币")));
        // The pay button stays disabled until a goods option is selected.
        assertFalse(page.findViewById(R.id.wx_pay).isEnabled());
        GridView options = (GridView) page.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.container);
        // Position 0 is the 6-coin option: the trade below has goods id 901, and the detail later
        // lists 充值 6 币.
        options.performItemClick(options.getChildAt(0), 0, 0);
        assertTrue(page.findViewById(R.id.wx_pay).isEnabled());
        page.findViewById(R.id.wx_pay).performClick();

        // This toast ends the pay flow; by then the trade has been created on the server, which
        // the next lines check.
        waitFor("the unpaid answer", () -> ShadowToast.showedCustomToast("您还没有安装微信，无法支付", R.id.text));
        List<JsonObject> orders = server.store.where("trades", t -> Store.str(t, "goods_id").equals("901"));
        assertEquals(1, orders.size());
        assertEquals("unpaid", Store.str(orders.get(0), "status"));
        // The balance still reads 0 because the trade was never paid.
        assertTrue(texts(decor.findViewById(R.id.balance)).contains("0"));

        // once the payment service's notice marks it paid, the balance detail (menu) lists the top-up
        assertTrue(MeApi.markTradePaid(server, Store.str(orders.get(0), "id")));
        // The menu item starts the detail screen through the application, so its intent is read
        // back from the shadow.
        shadowOf(page).clickMenuItem(R.id.menu_balance);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(BalanceTradeFragment.class.getName(), detail.getStringExtra("fname"));
        ContainerToolbarActivity trades = Robolectric.buildActivity(ContainerToolbarActivity.class, detail).setup().get();
        // The +6 is this top-up once marked paid; the +30 comes from a trade already in the store.
        waitFor("the top-ups", () -> texts(trades.getWindow().getDecorView()).containsAll(Arrays.asList("充值 6 币", "+6", "+30")));
    }

    @Test
    public void withTheNetworkDownTheSpinnersStopAndSaySo() {
        // Every request, for both the balance and the goods, now fails to connect.
        System.setProperty("ixratia.api", "http://127.0.0.1:1/");
        try {
            BalanceFragment.startFromMy(app);
            ContainerToolbarActivity page = Robolectric.buildActivity(ContainerToolbarActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            // Both progress and recharge_progress must be hidden, so each failing load has to stop
            // its own spinner, not just show the toast.
            waitFor("the failure", () -> ShadowToast.showedCustomToast("网络请求失败", R.id.text)
                    && !page.findViewById(R.id.progress).isShown() && !page.findViewById(R.id.recharge_progress).isShown());
        } finally {
            // Restored in finally so a failed wait cannot leave the dead URL for later tests.
            System.setProperty("ixratia.api", server.baseUrl());
        }
    }
}
