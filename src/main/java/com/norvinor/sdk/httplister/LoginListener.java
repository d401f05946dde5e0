package com.norvinor.sdk.httplister;

/** 登录结果：code 200=登录，202=从悬浮菜单切换了小号；json为{"Code","Token","AccountId"} */
public interface LoginListener {
    void Success(int code, String json);

    void Failure(String msg);

    void Error(Exception e);
}
