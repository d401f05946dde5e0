package com.zalbetro.sdk.juefengsdk.services.bean;

/**
 * 登录成功信息
 */
public class LogincallBack {
    public final String userId;
    public final String userName;
    public final String token;
    public final boolean isAuthenticated; // 是否已实名（有年龄）
    public final int age;

    public LogincallBack(String userId, String userName, String token, boolean isAuthenticated, int age) {
        this.userId = userId;
        this.userName = userName;
        this.token = token;
        this.isAuthenticated = isAuthenticated;
        this.age = age;
    }
}
