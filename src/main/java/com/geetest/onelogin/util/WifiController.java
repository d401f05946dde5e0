/*
 * Process-wide singleton that disconnects Wi-Fi for the duration of an operation and reconnects it
 * afterwards on devices where the check applies. shouldSwitchWifi decides from the API level,
 * DeviceChecks and the cached operator type. startWifiSwitch and stopWifiSwitch must be called as
 * a pair and share the wifiForced flag. Nothing happens on Android 10 or later, or without
 * CHANGE_WIFI_STATE.
 */
package com.geetest.onelogin.util;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.geetest.common.support.ContextCompat;
import com.geetest.onelogin.device.DeviceChecks;

/**
 * wifi控制器
 */
public class WifiController {

    private volatile static WifiController instance;

    //当前wifi是否已在控制中
    private boolean wifiForced = false;

    private WifiController() {
    }

    /**
     * Double-checked locking; the volatile field ensures other threads see a fully built instance.
     */
    public static WifiController getInstance() {
        if (instance == null) {
            synchronized (WifiController.class) {
                if (instance == null) {
                    instance = new WifiController();
                }
            }
        }
        return instance;
    }


    /**
     * 判断是否需要人为打开wifi
     */
    public boolean shouldSwitchWifi(Context context) {
        //Android 10及以上不切换wifi
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return false;
        }
        if (!DeviceChecks.isSupported()) {
            return false;
        }
        String operatorType = OperatorCache.get();
        if (TextUtils.isEmpty(operatorType)) {
            // Loads the operator type into OperatorCache only when nothing is cached yet.
            OperatorCache.load(context);
        }
        // True only when the cached operator type is exactly "3".
        return OperatorCache.get().equals("3");
    }

    /*
     *@Description: wifi 开始
     */
    public void startWifiSwitch(Context context) {
        try {
            if (!wifiForced) {
                // Decided once per start/stop pair: later starts reuse a true value until stop
                // resets it. Android M qualifies even when DeviceChecks does not.
                wifiForced = OperatorCache.get().equals("3") && (DeviceChecks.isSupported() || Build.VERSION.SDK_INT == Build.VERSION_CODES.M);
            }
            LogUtils.logInfo("wifi start n=" + wifiForced);
            if (wifiForced) {
                setWifiConnected(context, false);
            }
        } catch (Exception e) {
            ErrorTracker.recordError(e);
        }

    }

    /*
     *@Description: wifi 结束
     */
    public void stopWifiSwitch(Context context) {
        try {
            LogUtils.logInfo("wifi stop n=" + wifiForced);
            // Reconnects only when start actually disconnected, then clears the flag so the next
            // start evaluates again.
            if (wifiForced) {
                setWifiConnected(context, true);
                wifiForced = false;
            }
        } catch (Exception e) {
            ErrorTracker.recordError(e);
        }
    }

    private static void setWifiConnected(Context context, boolean wifiConnected) {
        //android 10版本不支持sdk打开wifi
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return;
        }
        // Without this permission the call returns silently and Wi-Fi is left unchanged.
        boolean hasPermission = ContextCompat.checkPermission(context, Manifest.permission.CHANGE_WIFI_STATE);
        if (!hasPermission) {
            return;
        }

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            try {
                if (wifiConnected) {
                    // reconnect and disconnect act on the current network; the Wi-Fi radio is not
                    // switched on or off.
                    wifiManager.reconnect();
                } else {
                    wifiManager.disconnect();
                }
                LogUtils.logInfo("wifi sws s=" + wifiConnected);
            } catch (Exception e) {
                ErrorTracker.recordError(e);
            }
        }

    }


}
