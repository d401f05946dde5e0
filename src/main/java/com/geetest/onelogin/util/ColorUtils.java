/*
 * Resolves a color resource to its color value, falling back to the raw id when the lookup fails.
 */
package com.geetest.onelogin.util;

import android.content.Context;
import android.content.res.Resources;

import com.geetest.common.support.ContextCompat;

/**
 * 色彩描述符工具。
 */
public class ColorUtils {
    /** 安全获取颜色 */
    public static int getColorSafe(Context context, int id) {
        int colorId = id;
        try {
            colorId = ContextCompat.getColor(context, id);
        } catch (Resources.NotFoundException e) {
            LogUtils.logWarn("not found res id:" + id);
        }
        // For a missing resource the id itself is returned, so the caller receives the resource id
        // as if it were a color value.
        return colorId;
    }
}
