package com.norvinor.sdk.httplister;

/** code 1=服务器原始返回，-1=参数错误，-2=网络错误 */
public interface PayResultCheckLister {
    void GetPayResult(int code, String msg);
}
