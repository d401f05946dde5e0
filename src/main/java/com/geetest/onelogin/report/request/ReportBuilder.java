package com.geetest.onelogin.report.request;

import android.content.Context;

import com.geetest.onelogin.event.ReportEvent;
import com.geetest.onelogin.report.ReportDispatcher;
import com.geetest.onelogin.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报报文构建：事件报文加上流程 id 与附加信息；没有事件时沿用缓存的报文
 */
public class ReportBuilder extends ReportRequest {

    private ReportBuilder(JSONObject payload) {
        super(payload);
    }

    public static ReportBuilder build(Context context, ReportEvent event, JSONObject cached, String processId, JSONObject info) {
        if (event == null && cached != null) {
            return new ReportBuilder(cached);
        }
        JSONObject payload = eventPayload(context, event);
        try {
            payload.put("processId", processId);
            payload.put("info", info);
        } catch (JSONException e) {
            LogUtils.logError("build report error:" + e);
        }
        return new ReportBuilder(payload);
    }

    /**
     * 同步提交报文
     *
     * @return 服务端已收到时为 null；未送达时为报文本身，留待之后再发送
     */
    public JSONObject send() {
        try {
            ReportDispatcher.getInstance().post(getPayload());
            return null;
        } catch (Exception e) {
            LogUtils.logWarn("report not delivered:" + e);
            return getPayload();
        }
    }
}
