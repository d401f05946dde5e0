/*
 * Converts dp to pixels using the display density. Density can be read from a Context on each
 * call, or fetched once with getDensity and passed to dpToPxWithDensity.
 */
package com.geetest.onelogin.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtils {
    /**
     * 获取屏幕密度，计算dp和px的变化
     */
    public static int dpToPx(Context context, double dpValue) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * dm.density + 0.5);
    }

    public static float getDensity(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.density;
    }

    public static int dpToPxWithDensity(float density, double dpValue) {
        return (int) (dpValue * density + 0.5);
    }
}
