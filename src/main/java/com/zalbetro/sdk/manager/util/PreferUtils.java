package com.zalbetro.sdk.manager.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * sdk 的 SharedPreferences，由 ChannelManager 打开一次
 */
public class PreferUtils {
    private static SharedPreferences sp;

    public static void openFile(Context context) {
        sp = context.getSharedPreferences("zalbetro_sdk", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public static void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public static void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public static void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
