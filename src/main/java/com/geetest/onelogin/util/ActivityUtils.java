/*
 * Inspects an activity's window setup through reflection on framework internals.
 * hasCustomAnimation checks whether the activity's theme differs from the SDK default theme and
 * whether the two given close animation ids resolve, by name, back to the same ids. isTranslucent
 * asks the framework whether the context's window attributes make it translucent or floating. Any
 * reflective failure is printed and the method returns false.
 */
package com.geetest.onelogin.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;

import com.geetest.onelogin.view.ViewResolver;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ActivityUtils {

    /**
     * Framework class and private field that hold the theme resource id an activity was given.
     */
    private static final String PRIVATE_FINGER_CONTEXT_THEME_WRAPPER = "android.view.ContextThemeWrapper";
    private static final String PRIVATE_FINGER_THEME_RESOURCE = "mThemeResource";

    /**
     * 判断activity是否设置了自定义动画
     */
    public static boolean hasCustomAnimation(Activity activity, String themeName, int activityCloseEnterAnimation, int activityCloseExitAnimation) {
        LogUtils.logInfo("checkCustomAnimation activityCloseEnterAnimation=" + activityCloseEnterAnimation + ", activityCloseExitAnimation=" + activityCloseExitAnimation);
        try {
            Class<?> cls = Class.forName(PRIVATE_FINGER_CONTEXT_THEME_WRAPPER);
            Field field = cls.getDeclaredField(PRIVATE_FINGER_THEME_RESOURCE);
            field.setAccessible(true);
            // Read from the activity as a ContextThemeWrapper instance; a missing or renamed field
            // throws and the method returns false.
            int mThemeResource = (int) field.get(activity);
            LogUtils.logInfo("checkCustomAnimation mThemeResource=" + mThemeResource);
            int defaultThemeId = ViewResolver.getDefaultThemeId(themeName, activity);
            LogUtils.logInfo("checkCustomAnimation defaultThemeId=" + defaultThemeId);
            //当前主题id与自定义主题id不相同时，验证自定义主题中的属性是否与传入的属性相同
            if (mThemeResource != defaultThemeId) {
                // getResourceName throws for an id that does not exist, for example 0, and that
                // also returns false.
                String activityCloseEnterName = activity.getResources().getResourceName(activityCloseEnterAnimation);
                String activityCloseExitName = activity.getResources().getResourceName(activityCloseExitAnimation);
                LogUtils.logInfo("checkCustomAnimation closeEnterName=" + activityCloseEnterName + ", closeExitName=" + activityCloseExitName);
                //取最后一个'/'之后的资源名,与SDK中的资源名称进行比较
                String activityCloseEnterResName = activityCloseEnterName.substring(activityCloseEnterName.lastIndexOf("/") + 1);
                // Keeps the entry name after the type, so "com.example:anim/slide_in" becomes
                // "slide_in".
                String activityCloseExitResName = activityCloseExitName.substring(activityCloseExitName.lastIndexOf("/") + 1);
                LogUtils.logInfo("checkCustomAnimation closeEnterResName=" + activityCloseEnterResName + ", closeExitResName=" + activityCloseExitResName);
                // Looks the name up again through ViewResolver; if a same-named animation resolves
                // to another id, the result is false.
                int nActivityCloseEnterAnimation = ViewResolver.getAnimationId(activityCloseEnterResName, activity);
                int nActivityCloseExitAnimation = ViewResolver.getAnimationId(activityCloseExitResName, activity);
                LogUtils.logInfo("checkCustomAnimation nActivityCloseEnterAnimation=" + nActivityCloseEnterAnimation + ", nActivityCloseExitAnimation=" + nActivityCloseExitAnimation);
                // Both ids must match. When the theme equals the default theme no check runs and
                // the result is false.
                if (activityCloseEnterAnimation == nActivityCloseEnterAnimation && activityCloseExitAnimation == nActivityCloseExitAnimation) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return false;
    }

    /**
     * 判断该context是否设定了透明背景属性
     */
    public static boolean isTranslucent(Context context) {

        boolean isTranslucent = false;
        TypedArray typedArray = null;
        try {
            // The hidden internal Window styleable array lists the window attributes that the
            // framework reads from a theme.
            Class styleableClass = Class.forName("com.android.internal.R$styleable");
            Field windowField = styleableClass.getField("Window");

            int[] windowStyle = (int[]) windowField.get(null);
            //获取Window中的属性值
            typedArray = context.obtainStyledAttributes(windowStyle);
            Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            method.setAccessible(true);
            // The method is static and hidden, so the receiver is null and the TypedArray is its
            // only argument.
            isTranslucent = (boolean) method.invoke(null, typedArray);
            method.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }

        return isTranslucent;
    }

}
