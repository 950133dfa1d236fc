/*
 * Circle crop for avatars: the constructor only passes Glide's bitmap pool to the library's circle
 * crop transformation.
 */
package com.ixratia.app.ui.widget;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 圆形裁剪（头像）
 */
public class CircleTransformation extends CropCircleTransformation {

    public CircleTransformation(BitmapPool pool) {
        super(pool);
    }
}
