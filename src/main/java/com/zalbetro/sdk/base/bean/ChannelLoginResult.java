/*
 * Holds what a channel login yields: user id, token, id card, birthday, age, appId and a channel
 * token. Most setters return this so calls can be chained, but setIdCard and setAppId return
 * nothing. The getters for idCard, birthday and channelToken turn null into an empty string, while
 * userId, token and appId are returned as they are.
 */
package com.zalbetro.sdk.base.bean;

/**
 * 渠道登陆返回实体类
 */
public class ChannelLoginResult {
    /**
     * 渠道的uid，和token
     */
    private String userId, token, idCard, birthday;
    /**
     * getAge returns -1 when setAge was never called.
     */
    private int age = -1;
    /**
     * 当前游戏appId
     */
    private String appId;
    /**
     * 渠道返回token扩展字段
     */
    private String channelToken;

    public String getIdCard() {
        return idCard == null ? "" : idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getUserId() {
        return userId;
    }

    public ChannelLoginResult setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getToken() {
        return token;
    }

    public ChannelLoginResult setToken(String token) {
        this.token = token;
        return this;
    }

    public String getBirthday() {
        // Unlike the other null checks in this class, this one writes the empty string back into
        // the field, so the field itself stops being null after the first read.
        if (birthday == null) birthday = "";
        return birthday;
    }

    public ChannelLoginResult setBirthday(String birthday) {
        this.birthday = birthday;
        return this;
    }

    public int getAge() {
        return age;
    }

    public ChannelLoginResult setAge(int age) {
        this.age = age;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getChannelToken() {
        return channelToken == null ? "" : channelToken;
    }

    public ChannelLoginResult setChannelToken(String channelToken) {
        this.channelToken = channelToken;
        return this;
    }
}
