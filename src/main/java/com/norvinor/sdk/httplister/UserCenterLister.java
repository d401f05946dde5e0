package com.norvinor.sdk.httplister;

/** 用户中心对话框修改的内容回调；调用方只需重写自己显示的部分 */
public abstract class UserCenterLister {
    public void RefreshBindMobile(String mobile) {
    }

    public void RefreshNickName(String nickName) {
    }

    public void RefreshRealName() {
    }

    public void RefreshUserAccount(String account) {
    }

    public void cancelRealNameAuthentication() {
    }
}
