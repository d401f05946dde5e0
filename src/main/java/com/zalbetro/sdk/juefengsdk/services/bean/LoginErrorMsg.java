package com.zalbetro.sdk.juefengsdk.services.bean;

/**
 * 登录失败信息
 */
public class LoginErrorMsg {
    public final int code;
    public final String msg;

    public LoginErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
