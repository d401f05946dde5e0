package com.zalbetro.sdk.juefengsdk.services.bean;

/**
 * 实名结果
 */
public class UserInfo {
    public int age;
    public String uid;
    public boolean resumeGame;
}
