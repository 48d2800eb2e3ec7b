/*
 * Converts dp to whole pixels using densityDpi / 160 and remembers each result in a static map
 * keyed by the dp value, so the density of the first Context used for a value applies to all later
 * calls with that value.
 */
package com.ss.terminal.view.terminal2;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.HashMap;

public class DensityUtils {
    private static final HashMap<Float, Float> scaleCache = new HashMap<>();
    private static final HashMap<Float, Integer> pxCache = new HashMap<>();

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(float dpValue, Context context) {
        if (pxCache.containsKey(dpValue)) {
            return pxCache.get(dpValue);
        } else {
            // For example, 12dp at 480 dpi gives 12 * 3 = 36 px; the int cast truncates fractions
            // toward zero.
            int px = (int) (dpValue * (context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
            pxCache.put(dpValue, px);
            return px;
        }
    }

}
