/*
 * Sends report events through ReportDispatcher, either immediately on the caller thread or after
 * building them on a TaskExecutor thread. The asynchronous path keeps the JSON returned by the
 * builder in a shared atomic slot. flushCachedReport resends that cached report and afterwards
 * clears it only if no newer report has replaced it.
 */
package com.geetest.onelogin.task;

import com.geetest.onelogin.core.AppContext;
import com.geetest.onelogin.event.ReportEvent;
import com.geetest.onelogin.report.ReportCallback;
import com.geetest.onelogin.report.ReportDispatcher;
import com.geetest.onelogin.report.request.ReportBuilder;
import com.geetest.onelogin.report.request.ReportRequest;
import com.geetest.onelogin.util.TaskExecutor;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicReference;

public class ReportSender {

    /** 未送达的报文，工作线程写入、调用方线程发送，跨线程共享 */
    private static final AtomicReference<JSONObject> cachedInfo = new AtomicReference<JSONObject>();

    /**
     * 直接提交上报
     */
    public static void reportEvent(final ReportEvent event) {
        ReportRequest request = ReportRequest.create(AppContext.get(), event);
        ReportDispatcher.getInstance().send(request, null);
    }

    /**
     * 获取报文异步提交上报
     */
    public static void reportEventAsync(final ReportEvent event, final String processId, final JSONObject info) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ReportBuilder builder = ReportBuilder.build(AppContext.get(), event, null, processId, info);
                try {
                    // Replaces any earlier cached report; if build or send throws, the previous
                    // value stays.
                    cachedInfo.set(builder.send());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 发送缓存报文
     */
    public static void flushCachedReport() {
        // Read once so that the callback can compare against this exact object.
        final JSONObject flushed = cachedInfo.get();
        if (flushed == null) {
            return;
        }
        // Built from the cached JSON alone, without an event, process id or extra info.
        ReportBuilder builder = ReportBuilder.build(AppContext.get(), null, flushed, null, null);
        ReportDispatcher.getInstance().send(builder, new ReportCallback<Void>() {
            @Override
            public void onResult(int resultCode, String resultMessage, Void result) {
                // 只清除已发出的这份，发送期间新缓存的报文保留
                cachedInfo.compareAndSet(flushed, null);
            }
        });
    }

    /**
     * 获取报文直接提交上报
     */
    public static void reportEventDirect(final ReportEvent event, final String processId, final JSONObject info) {
        // A null event sends nothing.
        if (event != null) {
            ReportBuilder builder = ReportBuilder.build(AppContext.get(), event, null, processId, info);
            ReportDispatcher.getInstance().send(builder, null);
        }
    }
}
