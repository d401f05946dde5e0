/*
 * Static device and network helpers: timestamp formatting, SIM and mobile-data state, airplane
 * mode, IPv4-to-int conversion and host extraction from a URL. Lookups that fail are logged or
 * reported and answered with false.
 */
package com.geetest.onelogin.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 设备帮助类，提供一些设备操作。
 */
public class DeviceUtils {
    /** 时间转化为指定格式的字符串 */
    public static String formatTime(long time) {
        // A new formatter is made on each call, so nothing is shared between threads; the result
        // is 17 digits in the default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date date = new Date(time);
        return format.format(date);
    }

    /** SIM卡状态是否准备完毕 */
    public static boolean isSimCardReady(Context context) {
        try {
            TelephonyManager readyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            int simState = readyManager.getSimState();
            // Any other state, a missing TelephonyManager or a thrown exception gives false.
            return simState == TelephonyManager.SIM_STATE_READY;

        } catch (Exception e) {
            LogUtils.logError("detect simCard error:" + e.toString());
        }
        return false;
    }

    /** 移动数据控制设置是否开启 */
    public static boolean isMobileDataEnabled(Context context) {
        ConnectivityManager cMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isCellularEnable = false;
        try {
            // The hidden method is looked up by reflection on the manager's runtime class; if it
            // is absent or fails, the error goes to ErrorTracker and false is returned.
            @SuppressLint("PrivateApi") Method method = Class.forName(cMgr.getClass().getName()).getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            isCellularEnable = (boolean) method.invoke(cMgr);
        } catch (Exception e) {
            ErrorTracker.recordError(e);
        }
        return isCellularEnable;
    }

    /** 移动数据控制设置是否开启。 */
    public static boolean isMobileDataEnabledFor(ConnectivityManager cm) {
        boolean isCellularEnable = false;
        try {
            // Same reflective check as isMobileDataEnabled, but using a manager the caller already
            // holds.
            @SuppressLint("PrivateApi") Method method = Class.forName(cm.getClass().getName()).getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            isCellularEnable = (boolean) method.invoke(cm);
        } catch (Exception e) {
            ErrorTracker.recordError(e);
        }
        return isCellularEnable;
    }


    /** ip 地址转数字 */
    public static int ipToInt(String addr) {
        InetAddress inetAddress;
        try {
            // A literal address is parsed directly, a host name may trigger a DNS lookup, and a
            // name that cannot be resolved returns -1.
            inetAddress = InetAddress.getByName(addr);
        } catch (UnknownHostException e) {
            return -1;
        }
        byte[] addrBytes;
        int addr_int;
        addrBytes = inetAddress.getAddress();
        addr_int = ((addrBytes[3] & 0xff) << 24)
                | ((addrBytes[2] & 0xff) << 16)
                | ((addrBytes[1] & 0xff) << 8)
                | (addrBytes[0] & 0xff);
        return addr_int;
    }

    /**
     * 获取URL中的HOST部分
     */
    public static String extractHost(String url) {
        String p = "://";
        int pIndex = url.indexOf(p);
        // Requiring pIndex > 0 means a "://" at the very start is not stripped.
        if (pIndex > 0) {
            url = url.substring(pIndex + p.length());
        }
        pIndex = url.indexOf(':');
        if (pIndex >= 0) {
            url = url.substring(0, pIndex);
        }
        pIndex = url.indexOf('/');
        if (pIndex >= 0) {
            url = url.substring(0, pIndex);
        }
        pIndex = url.indexOf('?');
        if (pIndex >= 0) {
            url = url.substring(0, pIndex);
        }
        return url;
    }

    public static boolean isAirplaneModeOn(final Context context) {
        int isFlying = 0;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // From API 17 the setting is read with the Global key name; 0 is the default when it
            // is unset.
            isFlying = Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
        } else {
            isFlying = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
        }


        // Only the value 1 counts as on.
        if(isFlying == 1){
            LogUtils.logInfo("find air mode on");
            return true;
        }
        return false;
    }


}
