/*
 * Drives ImageShowActivity under Robolectric. The open helper builds the launch intent with the
 * activity's own newInstance factory and runs the activity through setup. The tests then read the
 * page-count title, move the pager and tap back, and they expect an empty URL list to finish the
 * activity at once.
 */
package com.ixratia.app.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.ixratia.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The image viewer the user home opens on an avatar: page count title, paging, back; nothing to show closes it. */
@RunWith(RobolectricTestRunner.class)
public class ImageShowActivityTest {

    private static ImageShowActivity open(ArrayList<String> urls, int position) {
        Intent intent = ImageShowActivity.newInstance(RuntimeEnvironment.getApplication(), urls, position);
        return Robolectric.buildActivity(ImageShowActivity.class, intent).setup().get();
    }

    @Test
    public void titleFollowsThePagesAndBackCloses() {
        // Two URLs with start position 5 still show "2/2", so a position past the end lands on the
        // last page.
        ImageShowActivity viewer = open(new ArrayList<>(Arrays.asList("https://images.example/a.png", "https://images.example/b.png")), 5);
        assertEquals("2/2", ((android.widget.TextView) viewer.findViewById(R.id.tv_title)).getText().toString());
        ((ViewPager) viewer.findViewById(R.id.vp)).setCurrentItem(0);
        assertEquals("1/2", ((android.widget.TextView) viewer.findViewById(R.id.tv_title)).getText().toString());
        viewer.findViewById(R.id.iv_back).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife enables clicks again by a posted task
        // The activity only reports finishing after the posted task has run in the idle above.
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void noImagesCloses() {
        // An empty list with position 0 leaves nothing to page through, and the activity finishes
        // during setup.
        assertTrue(open(new ArrayList<>(), 0).isFinishing());
    }
}
