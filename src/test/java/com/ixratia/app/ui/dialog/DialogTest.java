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
        int[] clicked = {0};
        KrDialog dialog = new KrDialog.Builder().title("退出登录").content("确定要退出当前账号吗？").build()
                .setListener((d, which) -> clicked[0] = which);
        dialog.showDialog(activity.getSupportFragmentManager());
        shadowOf(getMainLooper()).idle();

        View view = dialog.getView();
        assertEquals("退出登录", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("确定要退出当前账号吗？", ((TextView) view.findViewById(R.id.tv_content)).getText().toString());
        view.findViewById(R.id.bt_confirm).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void dialogIsNotShownOverAPageInTheBackground() {
        ActivityController<ContainerToolbarActivity> controller = Robolectric.buildActivity(ContainerToolbarActivity.class,
                ContainerToolbarActivity.newInstance(RuntimeEnvironment.getApplication(), "标题", Fragment.class.getName()))
                .setup();
        ContainerToolbarActivity activity = controller.get();
        assertEquals("标题", ((TextView) activity.findViewById(R.id.c_title)).getText().toString());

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
