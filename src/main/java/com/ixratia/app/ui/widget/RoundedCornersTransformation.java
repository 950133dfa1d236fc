/*
 * Rounded-corner crop for Glide through the library transformation. The one-argument constructor
 * uses a 4dp radius, and the margin passed on is always 0.
 */
package com.ixratia.app.ui.widget;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.ixratia.app.utils.ResourceUtils;

/**
 * 圆角裁剪，默认圆角 4dp
 */
public class RoundedCornersTransformation extends jp.wasabeef.glide.transformations.RoundedCornersTransformation {

    public RoundedCornersTransformation(BitmapPool pool) {
        this(pool, ResourceUtils.dp(4));
    }

    public RoundedCornersTransformation(BitmapPool pool, int radius) {
        super(pool, radius, 0);
    }
}
