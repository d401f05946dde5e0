package com.geetest.onelogin.report;

import com.geetest.onelogin.core.SdkConfig;
import com.geetest.onelogin.report.request.ReportRequest;
import com.geetest.onelogin.util.LogUtils;
import com.geetest.onelogin.util.TaskExecutor;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 上报分发：以 HTTP POST 把报文发到 SdkConfig 中设置的上报地址
 */
public class ReportDispatcher {

    private static final ReportDispatcher INSTANCE = new ReportDispatcher();

    public static ReportDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * 异步提交；服务端应答后以其结果码回调，未送达时不回调
     */
    public void send(final ReportRequest request, final ReportCallback<Void> callback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject answer = post(request.getPayload());
                    if (callback != null) {
                        callback.onResult(answer.optInt("code", -1), answer.optString("msg"), null);
                    }
                } catch (Exception e) {
                    LogUtils.logWarn("report not delivered:" + e);
                }
            }
        });
    }

    /**
     * 同步提交报文，返回服务端的应答
     */
    public JSONObject post(JSONObject payload) throws IOException, JSONException {
        String reportUrl = SdkConfig.getInstance().getReportUrl();
        if (reportUrl == null) {
            throw new IOException("report url not set");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(reportUrl).openConnection();
        try {
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(payload.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            // 4xx/5xx 的应答体在错误流中，同样是服务端的结果
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            LogUtils.logInfo("report answer " + connection.getResponseCode() + ": " + body);
            return new JSONObject(body.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }
}
