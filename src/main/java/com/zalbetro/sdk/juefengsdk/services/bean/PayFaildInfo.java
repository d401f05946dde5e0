package com.zalbetro.sdk.juefengsdk.services.bean;

/**
 * 支付失败信息
 */
public class PayFaildInfo {
    public final String code;
    public final String msg;

    public PayFaildInfo(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
