/*
 * Converts dp to pixels with the system display density, adding 0.5 before truncating so positive
 * values round to the nearest pixel.
 */
package com.ixratia.app.utils;

import android.content.res.Resources;

public final class DensityUtil {

    private DensityUtil() {
    }

    /**
     * dp 转 px（四舍五入）
     */
    public static int dip2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
