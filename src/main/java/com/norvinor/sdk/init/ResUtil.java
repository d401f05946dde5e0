/*
 * Looks up Android resource ids by name at run time, either through Resources.getIdentifier in the
 * context's package or by reflection on generated R classes. The reflective styleable lookups read
 * the shared static packageName, so initPackageName must run first to choose which package's
 * R$styleable class they load. Reflective failures are logged and turned into a default return
 * value instead of being thrown.
 */
package com.norvinor.sdk.init;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Field;

public class ResUtil {
    /**
     * Package whose R$styleable class the styleable lookups load; only initPackageName writes it,
     * and every caller shares it.
     */
    public static String packageName = "";

    /**
     * getIdentifier returns 0 when no resource of that name and type exists; the sibling lookups
     * below behave the same way.
     */
    public static int getAnimId(Context context, String anim) {
        return context.getResources().getIdentifier(anim, "anim", context.getPackageName());
    }

    public static final int getAttrId(Context context, String attr) {
        int id = 0;
        try {
            // Reads a platform attribute constant from android.R$attr. A null context skips the
            // lookup, and a missing field or cast failure falls into the catch; both cases return
            // 0.
            Field field = context == null ? null : Class.forName("android.R$attr").getDeclaredField(attr);
            if (field != null) {
                Integer obj = (Integer) field.get(null);
                if (obj != null) {
                    id = obj.intValue();
                }
            }
        } catch (Exception e) {
            Log.e("aiwu_sdk", "ResUtil getAttrIntArrayIndex - " + e.getMessage() + " _ " + packageName + " _ " + attr);
        }
        return id;
    }

    public static int getColorId(Context context, String color) {
        return context.getResources().getIdentifier(color, "color", context.getPackageName());
    }


    public static int getDrawableId(Context context, String drawable) {
        return context.getResources().getIdentifier(drawable, "drawable", context.getPackageName());
    }

    public static int getViewId(Context context, String id_view) {
        return context.getResources().getIdentifier(id_view, "id", context.getPackageName());
    }

    public static int getLayoutId(Context context, String layout) {
        return context.getResources().getIdentifier(layout, "layout", context.getPackageName());
    }

    public static int getStyleId(Context context, String style) {
        return context.getResources().getIdentifier(style, "style", context.getPackageName());
    }

    public static final int[] getStyleableArray(Context context, String fieldName) {
        int[] ret = null;
        try {
            // Returns null when packageName has no R$styleable class, or when the field is absent
            // or is not an int array.
            Field field = context == null ? null : Class.forName(packageName + ".R$styleable").getDeclaredField(fieldName);
            if (field != null) {
                ret = (int[]) field.get(null);
            }
        } catch (Exception e) {
            Log.e("aiwu_sdk", "ResUtil getStyleableIntArray - " + e.getMessage() + " _ " + packageName + " _ " + fieldName);
        }
        return ret;
    }

    public static final int getStyleableIndex(Context context, String fieldName) {
        int id = 0;
        try {
            // Follows the same reflective path as the array lookup but reads an index constant;
            // any failure leaves the result at 0.
            Field field = context == null ? null : Class.forName(packageName + ".R$styleable").getDeclaredField(fieldName);
            if (field != null) {
                Integer obj = (Integer) field.get(null);
                if (obj != null) {
                    id = obj.intValue();
                }
            }
        } catch (Exception e) {
            Log.e("aiwu_sdk", "ResUtil getStyleableIntArrayIndex - " + e.getMessage() + " _ " + packageName + " _ " + fieldName);
        }
        return id;
    }

    public static void initPackageName(Context context, String pName) {
        if (context == null) {
            return;
        }
        // Candidates in priority order: the caller's name, then the app package, then the SDK's
        // own package. Empty entries are skipped.
        String[] pNames = new String[]{pName, context.getPackageName(), "com.norvinor.sdk"};
        for (String p : pNames) {
            if(TextUtils.isEmpty(p)){
                continue;
            }
            Log.e("aiwu_sdk","pName="+p);
            try {
                // A package qualifies only if its R$styleable class has a ColorRelativeLayout
                // field. The first one that does is kept and later candidates are not tried; if
                // none qualify, packageName keeps its previous value.
                int[] test = (int[]) Class.forName(p + ".R$styleable").getDeclaredField("ColorRelativeLayout").get(null);
                packageName = p;
                break;
            } catch (Exception e) {
                Log.e("aiwu_sdk", "ResUtil init - " + e.getMessage() + " _ " + packageName + " _ " + pName);
            }
        }
        Log.e("aiwu_sdk", "ResUtil finish init - " + " _ " + packageName + " _ " + pName);
    }
}
