package com.zalbetro.sdk.base.bean;

/**
 * 接口返回的通用字段
 */
public class BaseResult {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
