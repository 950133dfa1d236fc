/*
 * Edits the signed-in profile on MyDataActivity2 with the ReaderTest fixture. Each change is
 * checked on the test server's users row with id 1 and on UserManager. Dialog fragments are found
 * by their class name used as tag, after the main looper runs, and their children are tapped by
 * index. The avatar and intro edits go through startActivityForResult, so the tests return results
 * to the page with receiveResult.
 */
package com.ixratia.app.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.ixratia.app.R;
import com.ixratia.app.ReaderTest;
import com.ixratia.app.base.ContainerToolbarActivity;
import com.ixratia.app.utils.AccountManager.UserManager;
import com.ixratia.login.ui.dialog.PickerDialogFragment;
import com.ixratia.login.ui.dialog.SexDialogFragment;
import com.ixratia.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing my profile: the pickers and the avatar upload save to the server and to the signed-in user. */
public class MyDataActivity2Test extends ReaderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private MyDataActivity2 open() {
        // The page is built from the intent the start helper recorded, as the app would launch it.
        MyDataActivity2.startIntent(app, MyDataActivity2.class);
        return Robolectric.buildActivity(MyDataActivity2.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static ViewGroup dialog(MyDataActivity2 page, Class<?> type) {
        // Running the main looper first lets the dialog's show transaction commit, so the tag
        // lookup finds it.
        shadowOf(Looper.getMainLooper()).idle();
        return (ViewGroup) page.getSupportFragmentManager().findFragmentByTag(type.getName()).getView();
    }

    @Test
    public void sexAndProfessionPickersAreSaved() {
        MyDataActivity2 page = open();
        // The fixture user starts with the sex shown here.
        assertEquals("女", texts(page.findViewById(R.id.tv_sex)).get(0));
        page.findViewById(R.id.sex_zone).performClick();
        // The dialog's first child is the choice that the server check below expects to store as
        // "male".
        dialog(page, SexDialogFragment.class).getChildAt(0).performClick();
        waitFor("the saved sex", () -> "male".equals(Store.str(server.store.find("users", "id", "1"), "sex")));
        waitFor("the success toast", () -> ShadowToast.showedCustomToast("资料修改成功", R.id.text));
        assertEquals("male", UserManager.getInstance().getSex());

        page.findViewById(R.id.profession_zone).performClick();
        ViewGroup picker = dialog(page, PickerDialogFragment.class);
        ((NumberPicker) picker.getChildAt(0)).setValue(3);
        // The second child of the picker dialog confirms the choice.
        picker.getChildAt(1).performClick();
        waitFor("the saved job", () -> "工程师".equals(Store.str(server.store.find("users", "id", "1"), "title")));
        waitFor("the user's job", () -> "工程师".equals(UserManager.getInstance().getJob()));
        assertTrue(texts(page.findViewById(R.id.tv_profession)).contains("工程师"));
    }

    @Test
    public void avatarPictureIsUploadedAndSaved() throws Exception {
        MyDataActivity2 page = open();
        page.findViewById(R.id.avatar_zone).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(PictureActivity.class.getName(), pick.getComponent().getClassName());

        File picture = File.createTempFile("avatar", ".png");
        // Only the four PNG signature bytes are written; the upload does not need a full image.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // Returns the picked path in the PICTURE_PATH extra, as PictureActivity does.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("PICTURE_PATH", picture.getPath()));
        waitFor("the avatar saved", () -> Store.str(server.store.find("users", "id", "1"), "avatar_url").startsWith("https://images.example/avatar/"));
        String saved = Store.str(server.store.find("users", "id", "1"), "avatar_url");
        waitFor("the user's avatar", () -> saved.equals(UserManager.getInstance().getUser().avatar));
        // Exactly one upload is stored under the temp file's name.
        assertEquals(1, server.store.where("uploads", u -> Store.str(u, "name").equals(picture.getName())).size());
    }

    @Test
    public void missingPictureShowsTheError() {
        MyDataActivity2 page = open();
        page.findViewById(R.id.avatar_zone).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        // The path points at no file, so the page shows an error toast and uploads nothing.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("PICTURE_PATH", "/no/such/avatar.png"));
        waitFor("the error", () -> ShadowToast.showedCustomToast("图片不存在", R.id.text));
        assertTrue(server.store.where("uploads", u -> Store.str(u, "name").equals("avatar.png")).isEmpty());
    }

    @Test
    public void introEditorTextIsSaved() {
        MyDataActivity2 page = open();
        page.findViewById(R.id.intro_zone).performClick();
        Intent edit = shadowOf(page).getNextStartedActivityForResult().intent;
        // The intro editor is a ContainerToolbarActivity built from the intent the page started
        // for a result.
        ContainerToolbarActivity editor = Robolectric.buildActivity(ContainerToolbarActivity.class, edit).setup().get();
        EditText intro = (EditText) editor.findViewById(R.id.et_intro);
        // The editor opens filled with the user's current intro.
        assertEquals("关注科技与创业", intro.getText().toString());
        intro.setText("写代码，也写字");
        // The counter shows the length of the new text over the limit: 7 characters, so "7/60".
        assertEquals("7/60", texts(editor.findViewById(R.id.tv_count)).get(0));
        // Saving sets the result and finishes the editor.
        shadowOf(editor).clickMenuItem(R.id.menu_save);
        assertTrue(editor.isFinishing());

        // The editor's result is handed back to the page, as the system would do.
        shadowOf(page).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        waitFor("the saved intro", () -> "写代码，也写字".equals(Store.str(server.store.find("users", "id", "1"), "introduction")));
        waitFor("the shown intro", () -> texts(page.findViewById(R.id.tv_intro)).contains("写代码，也写字"));
    }
}
