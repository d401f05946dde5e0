/*
 * Holds the order, service, role and goods details tied to a channel payment as a plain mutable
 * bean, with no checks on the values it stores.
 */
package com.zalbetro.sdk.base.bean;

public class ChannelPayResult {
    /**
     * 游戏中传递回来的cpOrderId
     */
    private String orderId, serviceId, roleId, goodName, goodDesc;

    public String getOrderId() {
        return orderId;
    }

    /**
     * Each setter returns this, so fields can be filled in one chain, such as new
     * ChannelPayResult().setOrderId(id).setRoleId(role); a null is stored as given.
     */
    public ChannelPayResult setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public String getServiceId() {
        return serviceId;
    }

    public ChannelPayResult setServiceId(String serviceId) {
        this.serviceId = serviceId;
        return this;
    }

    public String getRoleId() {
        return roleId;
    }

    public ChannelPayResult setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public String getGoodName() {
        return goodName;
    }

    public ChannelPayResult setGoodName(String goodName) {
        this.goodName = goodName;
        return this;
    }

    public String getGoodDesc() {
        return goodDesc;
    }

    public ChannelPayResult setGoodDesc(String goodDesc) {
        this.goodDesc = goodDesc;
        return this;
    }
}
