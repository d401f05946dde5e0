package com.zalbetro.sdk.base.util;

public class Constance {
    // 迁移公告页面（初始化时 / 登录后）
    public static final String transferNotice_init = "https://api.sdkservice.example/view/transferNotice/init.html";
    public static final String transferNotice_afterLogin = "https://api.sdkservice.example/view/transferNotice/afterLogin.html";
}
