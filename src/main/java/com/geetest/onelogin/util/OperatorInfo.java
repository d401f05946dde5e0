package com.geetest.onelogin.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * SIM 卡运营商信息：mcc_mnc 与运营商类型（1 移动，2 联通，3 电信，0 未知）
 */
public class OperatorInfo {

    private final String mccMnc;

    private OperatorInfo(String mccMnc) {
        this.mccMnc = mccMnc;
    }

    public static OperatorInfo from(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return new OperatorInfo(manager.getSimOperator());
    }

    /** [mccMnc, operatorType] */
    public String[] parts() {
        String type = "0";
        switch (mccMnc == null ? "" : mccMnc) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                type = "1";
                break;
            case "46001": case "46006": case "46009":
                type = "2";
                break;
            case "46003": case "46005": case "46011":
                type = "3";
                break;
            default:
                break;
        }
        return new String[]{mccMnc, type};
    }
}
