package com.zalbetro.sdk.base.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 应用 meta-data 与设备信息
 */
public class SystemUtils {

    /**
     * 读取 Application 的 meta-data（数字值也按字符串返回），没有时返回 ""
     */
    public static String getMetaData(String key, Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getDeviceInfo() {
        return String.format("%s %s Android %s", Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE);
    }
}
