package com.norvinor.sdk.httplister;

/** 退出登录：code 200=退出登录，201=用户中心或服务器强制退出（Code 110） */
public interface LogoutListener {
    void Success(int code, String msg);
}
