/*
 * Opens the excellent-columns fragment in ContainerToolbarActivity with the title and fragment
 * name the Discover entry uses, and waits for the list to load. It then checks that a text column
 * and an audio column route to different home screens. The shared clickText helper sleeps past the
 * double-tap guard between the two taps.
 */
package com.ixratia.app.module.tabFound.excellentColumn;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.ixratia.app.ServerTest;
import com.ixratia.app.base.ContainerToolbarActivity;
import com.ixratia.app.module.detail.column.ColumnHomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.ixratia.app.module.tabFound.FoundFragment2Test.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The excellent columns list, opened as the Discover tab's "精选栏目" entry opens it. */
public class ExcellentColumnListFragmentTest extends ServerTest {

    @Test
    public void listsTheChosenColumnsAndOpensTextAndAudioColumns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = ContainerToolbarActivity.newInstance(app, "精选栏目", ExcellentColumnListFragment.class.getName());
        // The whole decor view is searched, so the texts come from the toolbar and the list alike.
        View root = Robolectric.buildActivity(ContainerToolbarActivity.class, intent).setup().get().getWindow().getDecorView();
        waitFor("the columns", () -> texts(root).contains("投资人说"));
        assertTrue(texts(root).containsAll(Arrays.asList("硬科技观察", "新消费", "芯片、材料与制造")));

        clickText(root, "硬科技观察");
        assertEquals(ColumnHomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        clickText(root, "投资人说"); // an audio column opens the audio column's home instead
        String audio = shadowOf(app).getNextStartedActivity().getComponent().getClassName();
        assertNotEquals(ColumnHomeActivity.class.getName(), audio);
        // Only the class-name suffix is checked, with the actual name as the failure message.
        assertTrue(audio, audio.endsWith("AudioHomeActivity"));
    }
}
