package com.zalbetro.sdk.juefengsdk.interf;

import com.zalbetro.sdk.juefengsdk.services.bean.LoginErrorMsg;
import com.zalbetro.sdk.juefengsdk.services.bean.LogincallBack;
import com.zalbetro.sdk.juefengsdk.services.bean.PayFaildInfo;
import com.zalbetro.sdk.juefengsdk.services.bean.PaySuccessInfo;

/**
 * 游戏设置的 sdk 回调
 */
public interface SDKEventListener {
    void onInitSuccess(String msg, boolean success);

    void onInitFaild(String msg);

    void onLoginSuccess(LogincallBack logincallBack);

    void onLoginFailed(LoginErrorMsg errorMsg);

    void onPaySuccessCallback(PaySuccessInfo successInfo);

    void onPayFaildCallback(PayFaildInfo faildInfo);

    void onExit(String msg);

    void onCancleExit(String msg);

    void onLogoutLogin();
}
