/*
 * Opens the messages screen through MessageFragment.start and replays the recorded intent in a
 * ContainerToolbarActivity. The tests check the list's empty row for an account without messages,
 * and its error row for a guest. Tapping that row after signing in retries the request.
 */
package com.ixratia.app.module.tabHome.message;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixratia.app.ServerTest;
import com.ixratia.app.base.ContainerToolbarActivity;
import com.ixratia.app.utils.AccountManager.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The messages list: the list framework's empty row, and its error row (the server's refusal) with tap to retry. */
public class MessageFragmentTest extends ServerTest {

    private static View open() {
        Application app = RuntimeEnvironment.getApplication();
        UserManager.getInstance().initUserInfo();
        MessageFragment.start(app);
        // Robolectric only records the start, so the container is built from the intent here.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(ContainerToolbarActivity.class, intent).setup().get().getWindow().getDecorView();
    }

    @Test
    public void noMessagesShowsTheEmptyRow() throws Exception {
        signIn("13900139000", "author2018");
        View root = open();
        waitFor("the empty row", () -> texts(root).contains("暂无数据"));
    }

    @Test
    public void aRefusedRequestShowsTheErrorRowAndTappingItRetries() throws Exception {
        View root = open();
        // With no sign-in the request is refused and the error row shows.
        waitFor("the error row", () -> texts(root).contains("点击屏幕，重新加载"));

        // Signs in before the tap so the retried request is accepted.
        signIn("13800138000", "kr123456");
        View row = find(root, "点击屏幕，重新加载");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        waitFor("the messages", () -> texts(root).contains("写得很好，期待后续"));
    }

    private static View find(View v, String text) {
        // Depth-first search for the first TextView with exactly this text; null if none is found.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
