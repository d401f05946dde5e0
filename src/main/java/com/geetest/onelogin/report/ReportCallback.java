package com.geetest.onelogin.report;

/**
 * 上报结果回调
 */
public interface ReportCallback<T> {

    void onResult(int resultCode, String resultMessage, T result);
}
