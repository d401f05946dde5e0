package com.norvinor.sdk.httplister;

/** What the user-centre dialogs changed; callers override only what they show. */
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
