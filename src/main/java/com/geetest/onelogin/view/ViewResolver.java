package com.geetest.onelogin.view;

import android.content.Context;

/**
 * 按名称查找应用包中的资源 id，找不到时为 0
 */
public class ViewResolver {

    public static int getDefaultThemeId(String themeName, Context context) {
        return context.getResources().getIdentifier(themeName, "style", context.getPackageName());
    }

    public static int getAnimationId(String resName, Context context) {
        return context.getResources().getIdentifier(resName, "anim", context.getPackageName());
    }
}
