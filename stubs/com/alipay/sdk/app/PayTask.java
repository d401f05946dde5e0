/*
 * Stand-in for Alipay's PayTask (the Alipay SDK is not served by Maven Central, and billing can't be had here):
 * every payment answers unpaid (resultStatus 6001, cancelled) unless a test's own call has set it to pay.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static boolean pay;

    public PayTask(Activity activity) {
    }

    /** For tests only: whether the following payments succeed. */
    public static void setPay(boolean willPay) {
        pay = willPay;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", pay ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", pay ? "" : "用户中途取消");
        return result;
    }
}
