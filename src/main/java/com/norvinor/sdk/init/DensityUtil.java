/*
 * Converts density-independent pixels to whole screen pixels using the display density read from
 * the context's resources.
 */
package com.norvinor.sdk.init;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DensityUtil {
    /**
     * Adds 0.5 before the int cast truncates, so 3dp at density 1.5 gives 4.5 + 0.5 = 5.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static int dpToPxRounded(Context context, float dp) {
        return (int) (dp * getDensity(context) + 0.5f);
    }

    private static float getDensity(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.density;
    }
}
