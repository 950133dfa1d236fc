package com.ixratia.app.module.userBusiness.push;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.app.R;
import com.ixratia.app.ServerTest;
import com.ixratia.app.base.ContainerToolbarActivity;
import com.ixratia.app.module.userBusiness.push.manager.PushManagerFragment;
import com.ixratia.app.module.userBusiness.push.pushList.PushListFragment;
import com.ixratia.app.ui.MainActivity;
import com.ixratia.app.ui.SettingActivity;
import com.ixratia.app.utils.AccountManager.UserManager;
import com.ixratia.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages (the Me tab's row) and the push settings (from Settings): switches per followed column are stored. */
public class PushTest extends ServerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signInAsReader() throws Exception {
        signIn("13800138000", "kr123456");
    }

    @After
    public void signOut() {
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife clicks are enabled again by a posted task
        UserManager.getInstance().setUloginData(null);
    }

    @Test
    public void pushMessagesRowListsTheMessages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_me_rl).performClick();
        waitFor("the Me tab", () -> main.findViewById(R.id.push_msg_zone) != null);
        shadowOf(app).clearNextStartedActivities();
        main.findViewById(R.id.push_msg_zone).performClick();
        ContainerToolbarActivity page = Robolectric.buildActivity(ContainerToolbarActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(page.getSupportFragmentManager().getFragments().get(0) instanceof PushListFragment);
        waitFor("the messages", () -> texts(page.getWindow().getDecorView()).containsAll(Arrays.asList(
                "今日早报：芯片、电动车与新消费", "周末精选：一家硬件创业公司的第三年")));
    }

    @Test
    public void pushSettingsSwitchOffAFollowedColumnAndHideAll() {
        SettingActivity.startSettingActivity(app);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.push_zone).performClick();
        ContainerToolbarActivity page = Robolectric.buildActivity(ContainerToolbarActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(page.getSupportFragmentManager().getFragments().get(0) instanceof PushManagerFragment);
        View decor = page.getWindow().getDecorView();
        waitFor("the followed column", () -> texts(decor).contains("科技早知道"));
        assertFalse(texts(decor).contains("硬件创业那些事"));

        ViewGroup list = (ViewGroup) page.findViewById(R.id.recyclerView);
        SwitchCompat column = (SwitchCompat) list.getChildAt(0).findViewById(R.id.switch_push);
        assertTrue(column.isChecked());
        column.performClick();
        waitFor("the switch stored", () -> !Store.bool(server.store.find("follows", "id", "101"), "switch_status"));

        ((SwitchCompat) page.findViewById(R.id.switch_push_all)).performClick();
        assertEquals(View.GONE, list.getVisibility());
    }
}
