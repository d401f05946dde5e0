package com.norvinor.sdk.httplister;

/** Login result: code 200 = login, 202 = child account switched from the float menu; json {"Code","Token","AccountId"}. */
public interface LoginListener {
    void Success(int code, String json);

    void Failure(String msg);

    void Error(Exception e);
}
