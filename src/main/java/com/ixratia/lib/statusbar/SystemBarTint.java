/*
 * Reads the status bar height once, when built from an Activity's resources, and exposes it
 * through SystemBarConfig.
 */
package com.ixratia.lib.statusbar;

import android.app.Activity;
import android.content.res.Resources;

/**
 * 系统栏的尺寸信息
 */
public class SystemBarTint {
    private final SystemBarConfig config;

    public SystemBarTint(Activity activity) {
        config = new SystemBarConfig(activity.getResources());
    }

    public SystemBarConfig getConfig() {
        return config;
    }

    public static class SystemBarConfig {
        private final int statusBarHeight;

        SystemBarConfig(Resources res) {
            int id = res.getIdentifier("status_bar_height", "dimen", "android");
            // 0 when the platform has no status_bar_height dimension.
            statusBarHeight = id > 0 ? res.getDimensionPixelSize(id) : 0;
        }

        public int getStatusBarHeight() {
            return statusBarHeight;
        }
    }
}
