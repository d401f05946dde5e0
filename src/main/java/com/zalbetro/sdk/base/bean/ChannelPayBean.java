/*
 * Carries the order details handed to a channel payment call: goods, server, role, level, amount,
 * order ids and remarks. Values are stored exactly as given, with no validation, and both money
 * and level are kept as strings. The getters for jfOrderId, channelOther, goodsId and jfGameId map
 * null to an empty string, getLevel maps null or empty to "0", and every other getter returns its
 * field unchanged, possibly null. All setters return this for chaining except setJfOrderId and
 * setChannelOther.
 */
package com.zalbetro.sdk.base.bean;

/**
 * 第三方支付信息
 */
public class ChannelPayBean {
    /**
     * 商品ID和商品名称
     */
    private String goodsId, goodName, jfGameId, channelOther, jfOrderId;
    /**
     * 商品描述
     */
    private String goodDesc;
    /**
     * 服务器ID和名称
     */
    private String serviceId, serviceName;
    /**
     * 用户角色ID和角色名称
     */
    private String roleId, roleName;
    /**
     * 用户等级，用户充值金额
     */
    private String level, money;
    /**
     * 游戏服务商订单ID
     */
    private String cpOrderId;
    /**
     * 备注信息
     */
    private String remarkInfo;


    public String getJfOrderId() {
        return jfOrderId == null ? "" : jfOrderId;
    }

    public void setJfOrderId(String jfOrderId) {
        this.jfOrderId = jfOrderId;
    }

    public String getChannelOther() {
        return channelOther == null ? "" : channelOther;
    }

    public void setChannelOther(String channelOther) {
        this.channelOther = channelOther;
    }

    public String getGoodsId() {
        return goodsId == null ? "" : goodsId;
    }

    public ChannelPayBean setGoodsId(String goodsId) {
        this.goodsId = goodsId;
        return this;
    }

    /**
     * There is no null fallback here, unlike getGoodsId just above, so an unset name reaches
     * callers as null.
     */
    public String getGoodName() {
        return goodName;
    }

    public ChannelPayBean setGoodName(String goodName) {
        this.goodName = goodName;
        return this;
    }

    public String getGoodDesc() {
        return goodDesc;
    }

    public ChannelPayBean setGoodDesc(String goodDesc) {
        this.goodDesc = goodDesc;
        return this;
    }

    public String getServiceId() {
        return serviceId;
    }

    public ChannelPayBean setServiceId(String serviceId) {
        this.serviceId = serviceId;
        return this;
    }

    public String getServiceName() {
        return serviceName;
    }

    public ChannelPayBean setServiceName(String serviceName) {
        this.serviceName = serviceName;
        return this;
    }

    public String getRoleId() {
        return roleId;
    }

    public ChannelPayBean setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public ChannelPayBean setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    /**
     * Returned unchanged. Callers must handle null and parse the string themselves, because
     * nothing in this class checks its format.
     */
    public String getMoney() {
        return money;
    }

    public ChannelPayBean setMoney(String money) {
        this.money = money;
        return this;
    }

    public String getLevel() {
        // Null and "" both become "0", and that default is written back into the field. For
        // example, a bean built without setLevel returns "0", and later reads see "0" as well.
        if (level == null || "".equals(level)) {
            level = "0";
        }
        return level;
    }

    public ChannelPayBean setLevel(String level) {
        this.level = level;
        return this;
    }

    public String getCpOrderId() {
        // No fallback here. An unset order id is returned as null.
        return cpOrderId;
    }

    public ChannelPayBean setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
        return this;
    }

    public String getRemarkInfo() {
        return remarkInfo;
    }

    public ChannelPayBean setRemarkInfo(String remarkInfo) {
        this.remarkInfo = remarkInfo;
        return this;
    }

    public String getJfGameId() {
        return jfGameId == null ? "" : jfGameId;
    }

    public ChannelPayBean setJfGameId(String jfGameId) {
        this.jfGameId = jfGameId;
        return this;
    }
}
