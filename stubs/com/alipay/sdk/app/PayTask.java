/*
 * Stand-in for Alipay's PayTask (the Alipay SDK is not served by Maven Central, and billing can't be had here):
 * every payment answers unpaid (resultStatus 6001, cancelled) unless a test's own call has set it to pay; a paid order
 * is then reported to the merchant's notify_url (out_trade_no, total_amount, trade_status) as Alipay's server does.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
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
        Map<String, String> order = new HashMap<>();
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) order.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        if (pay && order.containsKey("notify_url")) notifyMerchant(order);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", pay ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", pay ? "" : "用户中途取消");
        return result;
    }

    private static void notifyMerchant(Map<String, String> order) {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(order.get("notify_url")).openConnection();
            con.setDoOutput(true);
            String form = "trade_status=TRADE_SUCCESS&out_trade_no=" + URLEncoder.encode(order.getOrDefault("out_trade_no", ""), "UTF-8")
                    + "&total_amount=" + order.getOrDefault("total_amount", "");
            try (OutputStream out = con.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            con.getInputStream().readAllBytes();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("notify_url unreachable", e);
        }
    }
}
