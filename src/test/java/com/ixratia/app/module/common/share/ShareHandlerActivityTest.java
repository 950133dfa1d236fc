/*
 * Checks that the copy-link action of ShareHandlerActivity puts the shared URL on the clipboard
 * and closes the screen.
 */
package com.ixratia.app.module.common.share;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.ixratia.app.R;
import com.ixratia.app.module.common.share.bean.ShareEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareHandlerActivityTest {

    @Test
    public void copyLinkPutsTheSharedUrlOnTheClipboard() {
        Application app = RuntimeEnvironment.getApplication();
        String url = "https://ixratia.example/app";
        // Content and url hold the same string, so the clipboard check does not tell which of the
        // two fields the action copies.
        ShareHandlerActivity.start(app, new ShareEntity.ShareEntityBuilder().from(12).title("Ixratia")
                .rawTitle("Ixratia").description("news").content(url).url(url).build());
        // start only records the intent; the activity is built from it with Robolectric.
        Intent intent = shadowOf(app).getNextStartedActivity();
        ShareHandlerActivity activity = Robolectric.buildActivity(ShareHandlerActivity.class, intent).setup().get();

        activity.findViewById(R.id.link).performClick();

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying the link also finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
