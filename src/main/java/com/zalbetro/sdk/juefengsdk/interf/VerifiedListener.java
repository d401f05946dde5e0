package com.zalbetro.sdk.juefengsdk.interf;

import com.zalbetro.sdk.juefengsdk.services.bean.UserInfo;

/**
 * 游戏设置的实名回调
 */
public interface VerifiedListener {
    void verifiedSuccess(UserInfo userInfo);
}
