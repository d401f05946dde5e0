package com.norvinor.sdk.httplister;

/** HttpClient answer, called on the worker thread. */
public interface HttpResultLister {
    void Success(int httpCode, String body);

    void Error(Exception e);
}
