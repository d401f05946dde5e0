package com.geetest.onelogin.report.request;

import android.content.Context;

import com.geetest.onelogin.event.ReportEvent;
import com.geetest.onelogin.util.DeviceUtils;
import com.geetest.onelogin.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报请求：事件名、时间与应用包名组成的报文
 */
public class ReportRequest {

    private final JSONObject payload;

    protected ReportRequest(JSONObject payload) {
        this.payload = payload;
    }

    public static ReportRequest create(Context context, ReportEvent event) {
        return new ReportRequest(eventPayload(context, event));
    }

    protected static JSONObject eventPayload(Context context, ReportEvent event) {
        JSONObject payload = new JSONObject();
        try {
            if (event != null) {
                payload.put("event", event.getName());
            }
            payload.put("time", DeviceUtils.formatTime(System.currentTimeMillis()));
            payload.put("package", context.getPackageName());
        } catch (JSONException e) {
            LogUtils.logError("build report error:" + e);
        }
        return payload;
    }

    public JSONObject getPayload() {
        return payload;
    }
}
