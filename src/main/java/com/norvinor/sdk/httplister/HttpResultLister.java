package com.norvinor.sdk.httplister;

/** HttpClient的结果回调，在工作线程中调用 */
public interface HttpResultLister {
    void Success(int httpCode, String body);

    void Error(Exception e);
}
