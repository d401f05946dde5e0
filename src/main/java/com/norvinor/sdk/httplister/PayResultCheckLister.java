package com.norvinor.sdk.httplister;

/** code 1 = the server's raw answer, -1 = bad arguments, -2 = network error. */
public interface PayResultCheckLister {
    void GetPayResult(int code, String msg);
}
