/*
 * Builds the red-pack share texts from string resources, with the title filled into the title
 * template.
 */
package com.ixratia.app.module.common.share;

import android.content.Context;

import com.ixratia.app.R;

/**
 * 分享红包（开氪音频）的文案
 */
public final class ShareTextHelper {

    private ShareTextHelper() {
    }

    public static String getRedPackText(Context context, String title) {
        return context.getString(R.string.share_red_pack_title, title);
    }

    public static String getRedPackDes(Context context) {
        return context.getString(R.string.share_red_pack_description);
    }
}
