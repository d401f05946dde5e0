package com.zalbetro.sdk.juefengsdk.services.bean;

/**
 * 支付成功信息
 */
public class PaySuccessInfo {
    public final String orderId;
    public final String roleId;
    public final String serverId;
    public final String goodName;
    public final String goodDesc;
    public final String cpOrderId;

    public PaySuccessInfo(String orderId, String roleId, String serverId, String goodName, String goodDesc, String cpOrderId) {
        this.orderId = orderId;
        this.roleId = roleId;
        this.serverId = serverId;
        this.goodName = goodName;
        this.goodDesc = goodDesc;
        this.cpOrderId = cpOrderId;
    }
}
