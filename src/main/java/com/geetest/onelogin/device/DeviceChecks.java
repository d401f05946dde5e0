package com.geetest.onelogin.device;

import android.os.Build;

/**
 * 设备检查：应用能否断开、重连 WIFI（Android 10 起系统不再允许）
 */
public class DeviceChecks {

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }
}
