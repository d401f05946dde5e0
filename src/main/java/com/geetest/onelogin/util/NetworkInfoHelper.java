/*
 * Collects operator type, network type and, optionally, mcc_mnc into a JSONObject. When either
 * lookup or a put fails, an "errorDes" entry is added instead of an exception being thrown.
 */
package com.geetest.onelogin.util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络信息帮助类。
 */
public final class NetworkInfoHelper {

    /** 构建网络信息 */
    public static JSONObject buildNetworkInfo(Context context, boolean withMccAndMnc) {
        JSONObject networkInfoJsonObject = new JSONObject();
        boolean isSuccess = true;
        boolean isComplete = false;
        // 运营商 mcc_mnc
        String mccMnc = null;
        String operatorType = null;
        try {
            // parts() is read as [mcc_mnc, operator type]; any exception, including one from a
            // short array, leaves both null.
            String[] operatorInfo = OperatorInfo.from(context).parts();
            mccMnc = operatorInfo[0];
            operatorType = operatorInfo[1];
        } catch (Exception e) {
            isSuccess = false;
        }

        // 网络类型
        int networkType = 0;
        try {
            networkType = NetworkTypes.get(context);
        } catch (Exception e) {
            isSuccess = false;
        }

        String errorMsg = "发生未知错误";
        try {
            // org.json removes a key whose value is null, so operatorType and mccMnc are absent
            // when their lookup failed.
            networkInfoJsonObject.put("operatorType", operatorType);
            // Falls back to "0" when the network type lookup failed.
            networkInfoJsonObject.put("networkType", String.valueOf(networkType));
            if (withMccAndMnc) {
                networkInfoJsonObject.put("mccMnc", mccMnc);
            }
            // Reached only if every put succeeded, and true only if both lookups succeeded too.
            isComplete = isSuccess;
        } catch (Exception ignored) {
        }
        LogUtils.logInfo("网络类型: " + networkType);
        LogUtils.logInfo("运营商类型: " + operatorType);
        if (!isComplete) {
            try {
                networkInfoJsonObject.put("errorDes", errorMsg);
            } catch (JSONException ignored) {
            }
        }
        return networkInfoJsonObject;
    }
}
