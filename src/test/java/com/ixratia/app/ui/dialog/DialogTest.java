/*
 * Checks three dialog paths under Robolectric: a KrDialog built with a title and content, shown
 * through a fragment manager and then confirmed; one MsgDialog reused across several show
 * overloads; and a BaseDialogFragment shown while its host page is stopped and again once it is
 * resumed. After each show or click the main looper is idled, because fragment transactions and
 * dismissals run as posted main-thread work and the assertions would otherwise see the state from
 * before they ran. The tests share no state, and each builds its own activity.
 */
package com.ixratia.app.ui.dialog;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.base.ContainerToolbarActivity;
import com.ixratia.login.base.BaseDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 对话框: 确认框的标题、内容与确认回调; 页面在后台时不弹出对话框
 */
@RunWith(RobolectricTestRunner.class)
public class DialogTest {

    @Test
    public void krDialogShowsTitleAndContentAndCallsBackOnConfirm() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A one-element array lets the lambda write the result. BUTTON_POSITIVE is -1, so a
        // listener that never ran leaves 0 here and the final assertion fails.
        int[] clicked = {0};
        KrDialog dialog = new KrDialog.Builder().title("退出登录").content("确定要退出当前账号吗？").build()
                .setListener((d, which) -> clicked[0] = which);
        dialog.showDialog(activity.getSupportFragmentManager());
        // Idling runs the pending show transaction; without it getView below would still be null.
        shadowOf(getMainLooper()).idle();

        View view = dialog.getView();
        assertEquals("退出登录", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("确定要退出当前账号吗？", ((TextView) view.findViewById(R.id.tv_content)).getText().toString());
        // One confirm tap both calls the listener and dismisses the dialog, which the two
        // assertions after the next idle check together.
        view.findViewById(R.id.bt_confirm).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void msgDialogShowsEachMessageWhateverItShowedBefore() {
        // The same MsgDialog instance serves every show call, so each call must set its own views
        // rather than inherit what an earlier style left visible or hidden.
        MsgDialog msg = new MsgDialog(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        msg.showDeleteDialog(v -> { }, "删除这条笔记？", "删除", MsgDialog.ACTION_DELETE);
        msg.dismiss();
        msg.show("开启推送", "第一时间收到快讯", "以后再说", "开启", 0, v -> { }, MsgDialog.STYLE_ONE);
        assertEquals("第一时间收到快讯", ((TextView) shown(R.id.msg_content_top)).getText().toString());
        msg.dismiss();
        // The single-message overload comes right after the top-content style, so msg_content must
        // become visible again and msg_content_top must be hidden.
        msg.show("网络不可用", v -> { });
        assertEquals(View.VISIBLE, shown(R.id.msg_content).getVisibility());
        assertEquals(View.GONE, shown(R.id.msg_content_top).getVisibility());
        msg.dismiss();
        // This overload takes no extra button label, yet after the plain message it must bring the
        // title and image back.
        msg.show("开启推送", "第一时间收到快讯", "以后再说", 0, v -> { }, MsgDialog.STYLE_ONE);
        assertEquals(View.VISIBLE, shown(R.id.msg_title).getVisibility());
        assertEquals(View.VISIBLE, shown(R.id.msg_img).getVisibility());
    }

    /**
     * Reads from the most recently shown Dialog, so it only sees the views of the show call just
     * made.
     */
    private static View shown(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void dialogIsNotShownOverAPageInTheBackground() {
        ActivityController<ContainerToolbarActivity> controller = Robolectric.buildActivity(ContainerToolbarActivity.class,
                ContainerToolbarActivity.newInstance(RuntimeEnvironment.getApplication(), "标题", Fragment.class.getName()))
                .setup();
        ContainerToolbarActivity activity = controller.get();
        assertEquals("标题", ((TextView) activity.findViewById(R.id.c_title)).getText().toString());

        // Pausing and stopping puts the page in the background. A show there must leave the
        // fragment unadded, and the same instance can then still be shown after start and resume.
        controller.pause().stop();
        BaseDialogFragment dialog = new BaseDialogFragment();
        dialog.show(activity);
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isAdded());

        controller.start().resume();
        dialog.show(activity);
        shadowOf(getMainLooper()).idle();
        assertTrue(dialog.isAdded());
    }
}
