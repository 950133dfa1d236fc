/*
 * Lazily loads and caches one shared typeface for English letters and digits, falling back to the
 * system sans-serif face when the asset cannot be loaded. Both methods synchronize on the single
 * enum instance, so concurrent first calls load the font only once. release drops the cache, so
 * the next call loads the font again.
 */
package com.ixratia.app.module.userBusiness.note;

import android.graphics.Typeface;

import com.ixratia.app.utils.ResourceUtils;
import com.baiiu.log.Logger;

/**
 * 英文与数字用的字体 (assets/fonts/en.ttf, 没有时用系统的无衬线字体); 第一次使用时加载, release() 后再用时重新加载
 */
public enum EnTypefaceProvider {
    INSTANCE;

    static final String FONT_PATH = "fonts/en.ttf";
    private Typeface typeface;

    public synchronized Typeface getEnTypeface() {
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(ResourceUtils.getContext().getAssets(), FONT_PATH);
            } catch (RuntimeException e) {
                Logger.d("EnTypefaceProvider", "no " + FONT_PATH + ": " + e.getMessage());
                typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
            }
        }
        return typeface;
    }

    public synchronized void release() {
        typeface = null;
    }
}
