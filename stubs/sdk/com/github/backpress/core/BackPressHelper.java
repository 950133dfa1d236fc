// Stand-in for the fragment back-press helper library (com.github.backpress.core, not served by
// Maven Central): offers the Back key to the visible fragments that implement BackPressHandler.
package com.github.backpress.core;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.util.List;

public final class BackPressHelper {
    private BackPressHelper() {
    }

    /** @return true when a visible fragment (or one of its child fragments) consumed Back */
    public static boolean handleBackPress(FragmentActivity activity) {
        return handleBackPress(activity.getSupportFragmentManager());
    }

    private static boolean handleBackPress(FragmentManager manager) {
        List<Fragment> fragments = manager.getFragments();
        if (fragments == null) return false;
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f == null || !f.isVisible() || !f.getUserVisibleHint()) continue;
            if (f instanceof BackPressHandler && ((BackPressHandler) f).onBackPressed()) return true;
            if (handleBackPress(f.getChildFragmentManager())) return true;
        }
        return false;
    }
}
