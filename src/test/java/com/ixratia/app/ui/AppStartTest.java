/*
 * Starts the app from the launcher: the package's launch intent must name MainActivity, which is
 * built from it and waited on until a headline from the recommend feed appears in its window.
 */
package com.ixratia.app.ui;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.ixratia.app.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The launcher's intent starts MainActivity, whose Home tab shows the server's recommend feed. */
public class AppStartTest extends ServerTest {

    @Test
    public void launcherOpensHomeWithTheServersFeed() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        View decor = main.getWindow().getDecorView();

        waitFor("the recommend feed", () -> texts(decor).contains("芯片行业迎来新一轮扩产潮"));
        // The five bottom tab labels are checked only after the feed has appeared, so both checks
        // read the same settled view tree.
        assertTrue(texts(decor).containsAll(Arrays.asList("首页", "开氪", "发现", "投资", "我的")));
    }
}
