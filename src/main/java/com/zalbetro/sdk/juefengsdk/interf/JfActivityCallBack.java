package com.zalbetro.sdk.juefengsdk.interf;

/**
 * 游戏设置的活动回调
 */
public interface JfActivityCallBack {
    void openRechargePage();

    void onChangeActState(String entryId, boolean show);
}
